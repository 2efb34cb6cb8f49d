/*
 * Builds the main menu screen: an animated logo, a tappable link bubble, an optional ads button,
 * buttons to start, start hard or continue a run, and a debug button, with prank-skill particles
 * cycling in the background. NormalGameMenu never starts a new run over saved progress directly.
 * It stores the start action in the deleteRecordConfirm state that GameMenu owns, and the confirm
 * dialog at the end of GameMenu runs that action after the save is cleared. Every start path
 * checks the equipped card count and verification first, and game work runs on gameDispatcher.
 */
package com.brirera.game.screen

import android.content.Intent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.content.ContextCompat.startActivity
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import com.brirera.core.GameCore
import com.brirera.core.logic.skill.isPrankSkill
import com.brirera.core.logic.turn.TurnData
import com.brirera.core.music.SoundEffect
import com.brirera.core.util.RANDOM
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getGameProgressFlowByKey
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.getObject
import com.brirera.game.debug.DebugButton
import com.brirera.game.debug.DebugManager
import com.brirera.game.logic.unlock.UnlockManager
import com.brirera.game.model.DungeonProgress
import com.brirera.game.particle.Particles
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.common.GameAlertDialogValue
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.common.VersionTag
import com.brirera.game.screen.effect.Effects
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.adLinkHeight
import com.brirera.game.ui.theme.adLinkWidth
import com.brirera.game.ui.theme.b15
import com.brirera.game.ui.theme.gapSmall
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingSmallPlus
import com.brirera.game.ui.theme.particleHeight
import com.brirera.game.ui.theme.screenHeight
import com.brirera.game.ui.theme.skillStoryColor
import com.brirera.game.util.toast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun GameMenu(modifier: Modifier) {
    // Holds the start action waiting for the player to confirm deleting the save; null means
    // nothing is pending and is the value restored once the dialog confirms.
    val deleteRecordConfirm = remember { mutableStateOf<(() -> Unit)?>(null) }
    // Runs for as long as GameMenu stays composed and is cancelled when it leaves. Each 6-second
    // cycle has 3 seconds with no prank effect and 3 seconds with one shown.
    LaunchedEffect(Unit) {
        while (true) {
            delay(3000L)
            // Picks a random level-1 prank skill from the core's pool on each pass, so the effect
            // shown changes from cycle to cycle.
            val skill = Repository.gameCore.skillPool
                .filter { it.isPrankSkill() }
                .filter { it.level == 1 }
                .shuffled(RANDOM)
                .first()
            // Setting this makes the Particles below come alive with the skill's icon; resetting
            // it to null stops them.
            Effects.prankEffects.value = skill
            delay(3000L)
            Effects.prankEffects.value = null
        }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(screenHeight)
            .animateContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        GameLogo()
        Box(
            modifier = Modifier
                .align(Alignment.End)
                .padding(end = paddingHuge)
                .size(adLinkWidth, adLinkHeight)
                .clickable {
                    // Plays the click sound before the view intent is launched from the app's
                    // current activity.
                    GameCore.instance.onEffect(SoundEffect.Click)
                    val uri = "https://afdian.net/item?plan_id=YOUR_PLAN_ID".toUri()
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(GameApp.instance.activity, intent, bundleOf())
                },
            contentAlignment = Alignment.Center,
        ) {
            // FillBounds stretches the bubble to the box, and scale(1.5f) then draws it half again
            // larger than the box's measured size.
            Image(
                painter = painterResource(R.drawable.link_bubble),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .scale(1.5f),
                contentScale = ContentScale.FillBounds,
            )
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "免广告Link",
                    color = skillStoryColor,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.h5
                )
                VersionTag(Modifier)
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The ads button sits at the top start of the box, while the menu column that follows
            // is centred over the same area.
            if (!Repository.hideNewGame) AdsGameView(Modifier)
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                NormalGameMenu(deleteRecordConfirm)
                Spacer(Modifier.size(paddingMedium))
                DebugButton()
            }
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
    ) {
        // Spawns 30 particles whose content is the current prank skill's icon; they stay alive
        // only while prankEffects is non-null.
        Particles(modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().height(particleHeight),
            num = 30,
            content = { Effects.prankEffects.value?.icon ?: "" },
            condition = { true },
            alive = { Effects.prankEffects.value != null },
            show = true
        )
    }
    // Runs when the player confirms deleting the save. It goes with the pending action that
    // NormalGameMenu stored in deleteRecordConfirm.
    GameAlertDialogValue(switch = deleteRecordConfirm,
        title = "删除存档",
        content = "是否删除进行中的存档，重新开始游戏？",
    ) {
        // launch returns at once, so the stored action below runs right after the clear is
        // scheduled, not after it completes.
        GameApp.globalScope.launch(gameDispatcher) {
            Repository.clearGameProgress()
        }
        // Runs the stored new-game action, then clears it so the same action cannot run again.
        deleteRecordConfirm.value?.invoke()
        deleteRecordConfirm.value = null
    }
}

/**
 * Keeps the logo still for the first half of each 6-second cycle, then gives it a short wobble.
 */
@Composable
fun GameLogo() {
    val transition = rememberInfiniteTransition()
    // With 6000 ms, the keyframes fall at 3000, 3060, 3120, 3180, 3240, 3300 and 3360 ms, a wobble
    // of about 360 ms followed by stillness until the cycle ends.
    val duration = 6000
    val angle = transition.animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(animation = keyframes {
            durationMillis = duration
            0f at duration / 2 with FastOutSlowInEasing
            3f at duration / 2 + duration / 100 with FastOutSlowInEasing
            0f at duration / 2 + duration / 50 with FastOutSlowInEasing
            -3f at duration / 2 + duration / 100 * 3 with FastOutSlowInEasing
            0f at duration / 2 + duration / 25 with FastOutSlowInEasing
            3f at duration / 2 + duration / 100 * 5 with FastOutSlowInEasing
            0f at duration / 2 + duration / 100 * 6 with FastOutSlowInEasing
        }),
    )
    // Scale follows the angle: at 3° the logo draws at 1.03 and at -3° at 0.97, so the tilt and a
    // slight pulse move together.
    Image(
        painter = painterResource(R.drawable.logo),
        contentDescription = "摸鱼大作战",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingMedium)
            .rotate(angle.value)
            .scale(1 + angle.value / 100),
        contentScale = ContentScale.FillWidth,
    )
}

/**
 * Reads saved progress, turn data and the allowed card count as Compose state. Until each flow
 * emits, the defaults apply: an empty DungeonProgress, a new TurnData and a count of 0.
 */
@Composable
fun NormalGameMenu(deleteRecordConfirm: MutableState<(() -> Unit)?>) {
    val gameProgress by getGameProgressFlowByKey("key_game_progress")
        .collectAsState(DungeonProgress())
    val turnData by getObject("key_turn_data", TurnData::class.java).collectAsState(TurnData())
    val canUseCardNum by UnlockManager.getCanUseCardNum().collectAsState(0)
    // Starts only when the number of cards in use equals canUseCardNum exactly, unless the debug
    // flag lifts the limit. For example, if 5 are allowed and 3 are equipped, the player gets a
    // toast naming 5.
    GameButton(onClick = {
        val cardNum = Repository.cards.filter { it.using }.size
        if (canUseCardNum == cardNum || DebugManager.noCardLimit) {
            // Returns without starting when verification fails; verifiedOrShowDialog is named for
            // showing a dialog in that case.
            if (!GameApp.instance.verifiedOrShowDialog()) {
                return@GameButton
            }
            // Normal mode is difficulty 0. The action is kept as a lambda so it can run now or
            // later from the confirm dialog.
            val newGame = {
                Repository.difficulty.value = 0
                Repository.newGame()
            }
            // When a run is already under way, starting over must be confirmed first, since
            // confirming deletes the save.
            if (!gameProgress.isInitStage()) deleteRecordConfirm.value = newGame
            else newGame()
        } else {
            toast("需要装备${canUseCardNum}张卡牌才可以开始游戏")
        }
    }, text = "开始生涯", style = ButtonStyle.RoundedBlue)
    Spacer(Modifier.size(paddingSmallPlus))
    // One pass_level value serves both modes: the normal record is capped at 50 and the hard
    // record is whatever lies above 50. For example, 63 shows 50 here and 13 for hard mode.
    val level by getLongFlowByKey("pass_level").collectAsState(0L)
    Text(text = "最高记录：${if (level <= 50L) level else 50L}关", style = MaterialTheme.typography.h3)

    val difficultUnlock = UnlockManager.getDifficultUnlock()
    // Starts as false, so the hard-mode button and its record appear only once the unlock flow
    // emits true.
    val unlock by UnlockManager.getUnlockedFlow(difficultUnlock).collectAsState(false)
    if (unlock) {
        Spacer(Modifier.size(gapSmall))
        // Has the same card and verification checks as the normal start, but sets difficulty 1.
        GameButton(onClick = {
            val cardNum = Repository.cards.filter { it.using }.size
            if (canUseCardNum == cardNum || DebugManager.noCardLimit) {
                if (!GameApp.instance.verifiedOrShowDialog()) {
                    return@GameButton
                }
                val newDifficultGame = {
                    Repository.difficulty.value = 1
                    Repository.newGame()
                }
                if (!gameProgress.isInitStage()) deleteRecordConfirm.value = newDifficultGame
                else newDifficultGame()
            } else {
                toast("需要装备${canUseCardNum}张卡牌才可以开始游戏")
            }
        }, text = "困难模式", style = ButtonStyle.RoundedPurple)
        Spacer(Modifier.size(paddingSmallPlus))
        // Shows level - 50, or 0 while the record is still within the first 50 levels.
        Text(text = "最高记录：${if (level > 50L) level - 50 else 0L}关", style = MaterialTheme.typography.h3)
    }
    Spacer(Modifier.size(gapSmall))
    // Continuing is offered only when the saved progress has gone past its initial stage.
    if (!gameProgress.isInitStage()) {
        GameButton(onClick = {
            val cardNum = Repository.cards.filter { it.using }.size
            if (canUseCardNum == cardNum || DebugManager.noCardLimit) {
                if (!GameApp.instance.verifiedOrShowDialog()) {
                    return@GameButton
                }
                // Uses the gameProgress and turnData values captured when the button was tapped
                // and rebuilds the player and company for the saved level's dungeon.
                GameApp.globalScope.launch(gameDispatcher) {
                    val dungeon = Repository.gameCore.getDungeonByLevel(gameProgress.level)
                    // Battle info is cleared before the player and company are created, so the
                    // resumed run starts with none left over from earlier.
                    Repository.battleInfo.clear()
                    val player = Repository.createNewPlayer(dungeon)
                    val company = Repository.createNewCompany(dungeon)
                    Repository.continueGame(player, company, gameProgress, turnData)
                }
            } else {
                toast("需要装备${canUseCardNum}张卡牌才可以开始游戏")
            }
        }, text = "继续游戏", style = ButtonStyle.RoundedBlue)
    }
}

@Composable
fun AdsGameView(modifier: Modifier) {
    // Opens an external link whose query carries the app's objectId; the button has no content of
    // its own beyond its background and padding.
    EffectButton(
        modifier
            .clip(RoundedCornerShape(paddingSmall))
            .background(b15)
            .padding(paddingSmall),
        onClick = {
            val uri = "https://ads.example/tg/8/281?ext=${GameApp.instance.objectId}".toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(GameApp.instance.activity, intent, bundleOf())
        },
    ) {
    }
}
