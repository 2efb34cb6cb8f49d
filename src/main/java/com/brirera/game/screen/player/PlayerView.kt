/*
 * Builds the player panel of the game screen with Jetpack Compose: a salary display, a row of
 * buffs, a reputation-driven card-draw section and a ten-slot prank board. Each composable reads
 * shared state straight from Repository and UnlockManager, so it redraws when those Compose states
 * or flows change. Card drawing runs in a loop across three pieces: DrawCardView watches the
 * drawCardEnabled flag and may call drawCardInUI. drawCardInUI clears reputation, turns the flag
 * off and draws on the game dispatcher. Prank taps either go to the caller's callback or are sent
 * to Repository.usePrank on the main dispatcher.
 */
package com.brirera.game.screen.player

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.brirera.core.model.buff.Buff
import com.brirera.core.model.skill.Skill
import com.brirera.core.music.SoundEffect
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.debug.DebugManager
import com.brirera.game.logic.GuideManager
import com.brirera.game.logic.unlock.UnlockManager
import com.brirera.game.music.MusicManager
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.buff.OneBuffGrid
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameBar
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.common.ItemSize
import com.brirera.game.screen.skill.SingleSkill
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.buffSize
import com.brirera.game.ui.theme.gapSmall
import com.brirera.game.ui.theme.imageMediumFrame
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.ui.theme.playerPrankHeight
import com.brirera.game.ui.theme.playerReputationHeight
import com.brirera.game.ui.theme.playerReputationWidth
import com.brirera.game.ui.theme.playerStatusHeight
import com.brirera.game.util.toMoneyString
import com.brirera.game.util.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Stacks the salary, buff and card sections from the top, then overlays the prank board at the
 * bottom of the same Box so it does not take part in the column's layout.
 */
@Composable
fun PlayerLayout(modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        Column(
            Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PlayerComputer()  // 电脑
            // BUFF
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(gapSmall), contentAlignment = Alignment.BottomCenter
            ) {
                // The buff row sits at the bottom of a Box only gapSmall tall, so its placement
                // depends on gapSmall versus buffSize.
                PlayerBuff(
                    Modifier
                        .fillMaxWidth()
                        .height(buffSize)
                        .padding(horizontal = paddingLarge, vertical = 0.dp),
                    playerBuffListProvider
                )
            }
            // 我的牌
            if (UnlockManager.getUnlockedFlow(
                    UnlockManager.getCardUnlock()).collectAsState(false).value
            ) {
                DrawCardBar(Modifier.size(playerReputationWidth, playerReputationHeight)) // 抽卡进度
                DrawCardView() // 抽卡按钮
            }
        }
        // 人物
        Column(
            modifier = Modifier.align(Alignment.BottomCenter)
                .padding(horizontal = paddingLarge, vertical = 0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PlayerPrankView(Modifier.height(playerPrankHeight).fillMaxWidth())
        }
    }
}

@Composable
fun DrawCardBar(modifier: Modifier) {
    // Reputation of 100 or more counts as full, which picks the second image below.
    val full = Repository.player.value.currentProperty.reputation >= 100
    // Reputation is scaled by 100 against a maximum of 10000, so reputation 50 animates to 5000 of
    // 10000, half the bar, over 600 ms.
    val bar = animateIntAsState(
        Repository.player.value.currentProperty.reputation * 100,
        animationSpec = tween(durationMillis = 600, easing = FastOutSlowInEasing))
    Box(modifier, contentAlignment = Alignment.CenterEnd) {
        GameBar(
            Modifier.fillMaxSize().padding(paddingTiny),
            bar.value, 10000
        )
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.career_timeline_ball),
                contentDescription = "",
                modifier = Modifier.fillMaxHeight()
            )
            // Only the drawable changes with full; size and placement stay the same, stacked over
            // the ball image.
            Image(
                painter = painterResource(if (full) R.drawable.career_timeline_gougou else R.drawable.career_timeline_chacha),
                contentDescription = "刷新",
                modifier = Modifier.fillMaxHeight()
            )
        }
    }
}

// 人物
@Composable
fun PlayerPrankView(modifier: Modifier = Modifier, callback: (() -> Unit)? = null) {
    val player = Repository.player.value
    // Snapshot of the prank list, rebuilt only when the player value changes, not when usingPranks
    // changes on its own.
    val pranks = remember(player) { Repository.usingPranks.toList() }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.career_frame_1),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 上面一排恶作剧
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageMediumFrame + paddingLarge),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Top row shows prank slots 0 to 4, checked against unlock ids 1 to 5.
                repeat(5) {
                    val index = it
                    val unlock = UnlockManager.getPrankUnlock(index + 1)
                    // Starts from true, so a slot is drawn as unlocked until its flow emits
                    // otherwise.
                    val unlocked = UnlockManager.getUnlockedFlow(unlock).collectAsState(true).value
                    val locked = !unlocked
                    if (locked) {
                        // A locked slot keeps an empty space of frame size so the SpaceEvenly
                        // spacing of the others does not shift.
                        Spacer(modifier = Modifier.size(ItemSize.Medium.frameSize))
                    } else {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // getOrNull leaves the slot empty when fewer pranks are in use than
                            // the slot index.
                            SingleSkill({ pranks.getOrNull(index) }) {
                                // A caller-supplied callback replaces the default behaviour
                                // entirely, and the clicked skill is then ignored.
                                if (callback != null) callback()
                                else {
                                    if (locked) {
                                        toast(unlock.desc)
                                    } else {
                                        // The prank is applied in the app-wide scope on the main
                                        // thread, so it keeps running after this composable leaves
                                        // the screen.
                                        GameApp.globalScope.launch(Dispatchers.Main) {
                                            Repository.usePrank(it)
                                        }
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.size(paddingSmall))
                        }
                    }
                }
            }
            // 下面一排恶作剧
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageMediumFrame + paddingLarge),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Bottom row shows slots 5 to 9, checked against unlock ids 6 to 10.
                repeat(5) {
                    val index = it + 5
                    val unlock = UnlockManager.getPrankUnlock(index + 1)
                    val unlocked =
                        UnlockManager.getUnlockedFlow(unlock).collectAsState(initial = true).value
                    if (!unlocked) {
                        Spacer(modifier = Modifier.size(ItemSize.Medium.frameSize))
                    } else {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // The click handler is remembered per callback, so SingleSkill gets
                            // the same lambda across recompositions unless callback changes.
                            val click: (Skill) -> Unit = remember(callback) {
                                { skill: Skill ->
                                    if (callback != null) callback()
                                    else GameApp.globalScope.launch(Dispatchers.Main) {
                                        Repository.usePrank(skill)
                                    }
                                }
                            }
                            SingleSkill({ pranks.getOrNull(index) }, callback = click)
                            Spacer(modifier = Modifier.size(paddingSmall))
                        }
                    }
                }
            }
        }
    }
}

// 抽卡按钮
@Composable
fun DrawCardView() {
    // Runs again each time drawCardEnabled changes, including when drawCardInUI sets it to false.
    LaunchedEffect(Repository.drawCardEnabled.value) {
        val unlocked =
            UnlockManager.getUnlockedFlow(UnlockManager.getCardUnlock())
        // Stops when the card feature is not yet unlocked or drawing is disabled. It also stops
        // when the company is dead or when GuideManager.onFirstDrawCard() returns true.
        if (!unlocked.first() || !Repository.drawCardEnabled.value
            || Repository.company.value.isDeath
            || GuideManager.onFirstDrawCard()) return@LaunchedEffect
        // After a one second wait the flag is read again, because a draw may have turned it off in
        // the meantime.
        delay(1000)
        if (Repository.drawCardEnabled.value) MusicManager.playSound(SoundEffect.CanDraw)
        if (Repository.drawCardEnabled.value && Repository.autoDrawCard) drawCardInUI()
    }
    // Runs again each time the player's forbidden flag changes. After two seconds it auto-draws if
    // drawing is enabled and auto-draw is on.
    LaunchedEffect(Repository.player.value.isDrawCardForbidden) {
        delay(2000)
        if (Repository.drawCardEnabled.value && Repository.autoDrawCard) drawCardInUI()
    }
    GameButton(
        style = ButtonStyle.RectBlue,
        text = "抽卡",
        enabled = Repository.drawCardEnabled.value || DebugManager.reputation100,
        onClick = drawCardAction
    )
}

// 抽卡功能区	相关代码在此
fun drawCardInUI() {
    // Runs on the game dispatcher, so the checks and state changes below happen off the
    // composition.
    GameApp.globalScope.launch(gameDispatcher) {
        // A forbidden player only gets a toast, and reputation is left untouched.
        if (Repository.player.value.isDrawCardForbidden) {
            toast("制度禁止抽牌")
            return@launch
        }
        // Without the debug flag, a draw needs drawCardEnabled to be true; otherwise the call does
        // nothing.
        if (!Repository.drawCardEnabled.value && !DebugManager.reputation100) return@launch
        // Reputation is reset and the flag is turned off before drawing. Later calls then fail the
        // check above until the flag is set to true again, and DrawCardView's first effect
        // restarts and exits early.
        Repository.player.value.clearCurrentReputation()
        Repository.drawCardEnabled.value = false
        Repository.drawCard()
    }
}

// 电脑
@Composable
fun PlayerComputer(modifier: Modifier = Modifier) {
    val player = Repository.player.value
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.career_calendar), contentDescription = "我的电脑",
            modifier = Modifier.size(playerStatusHeight), contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.padding(bottom = paddingLarge),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "工资",
                style = MaterialTheme.typography.h3,
                color = if (player.currentProperty.moneySpeed >= 0) Color.White else Color.Yellow
            )
            // The amount is shown with a currency sign in front of the formatted money speed.
            Text(
                text = "￥" + player.currentProperty.moneySpeed.toMoneyString(),
                style = MaterialTheme.typography.h3,
                color = if (player.currentProperty.moneySpeed >= 0) Color.White else Color.Yellow
            )
        }
    }
}

/**
 * The list getter is called during composition, so the row shows whatever list it returns at that
 * moment.
 */
@Composable
fun PlayerBuff(modifier: Modifier = Modifier, buffListGetter: () -> List<Buff>) {
    val list = buffListGetter()
    Row(
        modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Shows at most the first eight buffs; slots past the list length draw nothing, and an
        // empty list leaves the row empty.
        repeat(8) {
            list.getOrNull(it)?.let { buff ->
                OneBuffGrid({ buff }, playerRoleProvider) {
                    // Tapping any single buff opens the detail dialog with the whole list,
                    // including buffs beyond the eight shown.
                    Dialogs.buffDetailDialog.value = list
                }
                // Spacing is added only after buffs that exist, so missing slots take no room in
                // the centered row.
                Spacer(modifier = Modifier.size(paddingSmall))
            }
        }
    }
}
