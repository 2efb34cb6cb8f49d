/*
 * Shows an idle-earnings screen. A one-second ticker drives a recomputation of the pending reward
 * and elapsed times, while a separate effect loads the card list whenever the repository's card
 * count changes. Both effects hand mutable Compose states to action objects and run them on
 * gameDispatcher. The UI reads those same states back, so a write from an action shows up on the
 * next recomposition. The per-type rates in the middle are computed straight from the loaded cards
 * through GuaJiManager, and the bottom buttons pass a composition-bound coroutine scope plus the
 * award states to click actions.
 */
package com.brirera.game.screen

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.R
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.guaji.GuaJiManager
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameAlertDialog
import com.brirera.game.screen.common.GameBackground
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.screen.dialog.AwardList
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.backIconSize
import com.brirera.game.ui.theme.guajiButtonHeight
import com.brirera.game.ui.theme.guajiButtonWidth
import com.brirera.game.ui.theme.imageMedium
import com.brirera.game.ui.theme.imageSmallPlus
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.millisToHoursMinutesSeconds
import com.brirera.game.util.toMoneyString

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Recomposes at least once a second because refresh.value is read as an effect key in this body;
 * everything here, including the GuaJiManager rate calls, reruns on each tick.
 */
@Composable
fun GuajiScreen(onBackPressedDispatcher: OnBackPressedDispatcher) {
    // Read once when first composed and kept by remember, so a later change to doubleGuajiTime in
    // Repository.gameCore is not picked up while this screen stays composed; the same value feeds
    // the hint text and GuajiAwardAction.
    val doubleAwardTime = remember { Repository.gameCore.doubleGuajiTime }
    // 效率说明弹窗
    val infoDialog = remember { mutableStateOf(false) }

    // 展示的奖励
    val award = remember { mutableStateOf(Award()) }
    // 双倍奖励
    val doubleAward = remember { mutableStateOf(Award()) }
    // 挂机间隔时间（秒）
    val gapTimeInSeconds = remember { mutableStateOf(0L) }
    // 总挂机时间（秒）
    val allTimeInSeconds = remember { mutableStateOf(0L) }
    // 变化值触发任务再次执行
    val refresh = remember { mutableStateOf(0) }
    // Keyed on Unit, so this loop starts once and lives until the screen leaves composition, which
    // cancels it at delay.
    LaunchedEffect(Unit) {
        while (true) {
            // Each increment changes the key of the award effect below, making Compose cancel any
            // run of it still in progress and start a fresh one; e.g. after three seconds refresh
            // is 3 and the award effect has been launched four times, counting the initial one.
            delay(1000)
            refresh.value++
        }
    }
    // 卡牌配置
    val cards = remember { mutableStateOf(emptyList<TcgCard>()) }
    // The key is the card count read during composition, so loading reruns only when the size
    // differs from the last composition; a change of card contents with the same count does not
    // reload. Since the screen recomposes every second, a size change is noticed within about a
    // second.
    LaunchedEffect(Repository.tcgCards.size) {
        withContext(gameDispatcher) {
            // LoadCardsAction is built with the cards state and invoked with the coroutine scope
            // of withContext, so its work runs on gameDispatcher and its result reaches the UI
            // only through cards.
            LoadCardsAction(cards)(this)
        }
    }
    // Runs after the first composition and again on every refresh tick; cards may still be the
    // empty initial list on the first runs, before the load effect has written to it.
    LaunchedEffect(refresh.value) {
        withContext(gameDispatcher) {
            // Receives all the states it may write (the gap and total seconds, the normal and
            // double awards) plus the loaded cards and the remembered double time as inputs.
            GuajiAwardAction(gapTimeInSeconds, allTimeInSeconds, award, cards, doubleAwardTime, doubleAward)(this)
        }
    }

    // Tied to this composition, so coroutines the click actions launch from it are cancelled when
    // the screen is removed.
    val coroutineScope = rememberCoroutineScope()

    // The dispatcher is handed to the background; the Column and the info dialog below are both
    // its content, so the dialog is laid over the same background.
    GameBackground(onBackPressedDispatcher) {
        // 垂直布局代表整个屏幕
        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.size(backIconSize))
            // 标题
            GameLabel("摸鱼日志", content = {})
            Spacer(Modifier.size(paddingSmall))
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingMedium)
            ) {
                // Total elapsed time: allTimeInSeconds is multiplied by 1000 because
                // millisToHoursMinutesSeconds takes milliseconds, e.g. 3725 seconds become 3725000
                // ms.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // 现在已经摸了
                    Text(
                        "你已经摸了：${millisToHoursMinutesSeconds(allTimeInSeconds.value * 1000)}的",
                        style = MaterialTheme.typography.h2,
                    )
                    Spacer(Modifier.size(paddingSmall))
                    Image(
                        painterResource(R.drawable.skill_101_1),
                        "",
                        Modifier.size(imageSmallPlus),
                    )
                }
                // The running money total comes from the "key_all_money" flow; collectAsState
                // shows 0 until the flow's first emission.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // 累计摸到
                    Text("累计摸到：${getLongFlowByKey("key_all_money").collectAsState(0L).value.toMoneyString()}", style = MaterialTheme.typography.h2)
                    Spacer(Modifier.size(paddingSmall))
                    Image(
                        painterResource(R.drawable.common_rmb),
                        "",
                        Modifier.size(imageSmallPlus),
                    )
                }
            }
            // The info icon's callback passes infoDialog to SetInfoDialogVisible, the same state
            // the GameAlertDialog at the bottom uses as its switch.
            Spacer(Modifier.size(paddingHuge))
            // 挂机效率标题
            GameLabel("挂机效率", content = {}, showInfo = true, onClickInfo = {
                SetInfoDialogVisible(infoDialog)()
            })
            Spacer(Modifier.size(paddingSmall))

            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingMedium)
            ) {
                // Efficiency grid: two rows of two cells, then a rare-package cell beside the
                // collect button; each cell pairs an amount from a GuaJiManager getter with the
                // interval from its matching TimeGap getter, both computed from cards.value.
                Column(
                    Modifier.padding(start = paddingMedium)
                ) {
                   // 第一排
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // 纸币
                        Box(contentAlignment = Alignment.Center) {
                            // The frame gets start padding of paddingMedium while the icon is
                            // aligned to CenterStart without it, so the icon overlaps the frame's
                            // left edge.
                            Image(
                                painterResource(R.drawable.hang_frame1),
                                "",
                                Modifier
                                    .size(guajiButtonWidth, guajiButtonHeight)
                                    .padding(start = paddingMedium),
                                contentScale = ContentScale.FillBounds
                            )
                            Image(
                                painterResource(R.drawable.common_rmb),
                                "",
                                Modifier
                                    .size(imageMedium)
                                    .align(Alignment.CenterStart)
                            )
                            // paddingHuge start padding keeps the rate text clear of the icon
                            // placed at the start of the Box.
                            Row(
                                Modifier.padding(start = paddingHuge),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Renders as a plus, the formatted amount, a slash, then the raw
                                // interval number and the seconds suffix; with an amount
                                // formatting to "10" and a gap of 60 it reads "+10/60秒".
                                Text(
                                    "+${GuaJiManager.getSalary(cards.value).toMoneyString()}/${
                                        GuaJiManager.getSalaryTimeGap(
                                            cards.value
                                        )
                                    }秒",
                                    style = MaterialTheme.typography.h3
                                )
                            }
                        }
                        Spacer(Modifier.size(paddingMedium))
                        // 经验
                        Box(contentAlignment = Alignment.Center) {
                            // Same frame, icon and text layout as the money cell, with the exp
                            // getters.
                            Image(
                                painterResource(R.drawable.hang_frame1),
                                "",
                                Modifier
                                    .size(guajiButtonWidth, guajiButtonHeight)
                                    .padding(start = paddingMedium),
                                contentScale = ContentScale.FillBounds
                            )
                            Image(
                                painterResource(R.drawable.common_exp),
                                "",
                                Modifier
                                    .size(imageMedium)
                                    .align(Alignment.CenterStart)
                            )
                            Row(
                                Modifier.padding(start = paddingHuge),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    "+${GuaJiManager.getExp(cards.value).toMoneyString()}/${
                                        GuaJiManager.getExpTimeGap(
                                            cards.value
                                        )
                                    }秒",
                                    style = MaterialTheme.typography.h3
                                )
                            }
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                       // 天赋
                        Box(contentAlignment = Alignment.Center) {
                            // Same layout as the other cells, using the talent getters.
                            Image(
                                painterResource(R.drawable.hang_frame1),
                                "",
                                Modifier
                                    .size(guajiButtonWidth, guajiButtonHeight)
                                    .padding(start = paddingMedium),
                                contentScale = ContentScale.FillBounds
                            )
                            Image(
                                painterResource(R.drawable.common_talent),
                                "",
                                Modifier
                                    .size(imageMedium)
                                    .align(Alignment.CenterStart)
                            )
                            Row(
                                Modifier.padding(start = paddingHuge),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    "+${GuaJiManager.getTalent(cards.value).toMoneyString()}/${
                                        GuaJiManager.getTalentTimeGap(
                                            cards.value
                                        )
                                    }秒",
                                    style = MaterialTheme.typography.h3
                                )
                            }
                        }
                        Spacer(Modifier.size(paddingMedium))
                        // 普通卡包
                        Box(contentAlignment = Alignment.Center) {
                            // The normal-package cell also formats its count through
                            // toMoneyString, like the other amounts.
                            Image(
                                painterResource(R.drawable.hang_frame1),
                                "",
                                Modifier
                                    .size(guajiButtonWidth, guajiButtonHeight)
                                    .padding(start = paddingMedium),
                                contentScale = ContentScale.FillBounds
                            )
                            Image(
                                painterResource(R.drawable.common_ticket),
                                "",
                                Modifier
                                    .size(imageMedium)
                                    .align(Alignment.CenterStart)
                            )
                            Row(
                                Modifier.padding(start = paddingHuge),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    "+${
                                        GuaJiManager.getNormalPackage(cards.value)
                                            .toMoneyString()
                                    }/${GuaJiManager.getNormalPackageTimeGap(cards.value)}秒",
                                    style = MaterialTheme.typography.h3
                                )
                            }
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                       // 稀有卡包
                        Box(contentAlignment = Alignment.Center) {
                            // Rare-package cell; this row ends with the collect button instead of
                            // a second cell.
                            Image(
                                painterResource(R.drawable.hang_frame1),
                                "",
                                Modifier
                                    .size(guajiButtonWidth, guajiButtonHeight)
                                    .padding(start = paddingMedium),
                                contentScale = ContentScale.FillBounds
                            )
                            Image(
                                painterResource(R.drawable.common_ticket_high),
                                "",
                                Modifier
                                    .size(imageMedium)
                                    .align(Alignment.CenterStart)
                            )
                            Row(
                                Modifier.padding(start = paddingHuge),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    "+${
                                        GuaJiManager.getRarePackage(cards.value)
                                            .toMoneyString()
                                    }/${GuaJiManager.getRarePackageTimeGap(cards.value)}秒",
                                    style = MaterialTheme.typography.h3
                                )
                            }
                        }
                        Spacer(Modifier.size(paddingHuge))
                        // The click calls GoToTcg with no arguments, so no state from this screen
                        // is passed along.
                        GameButton(text = "前往收集", style = ButtonStyle.RectGreen) {
                            // 前往收集
                            GoToTcg()
                        }
                    }
                }
            }

            // The reward title shows gapTimeInSeconds, again converted to milliseconds for the
            // formatter, e.g. 90 seconds render from 90000 ms.
            Spacer(Modifier.size(paddingHuge))
            // 奖励标题
            GameLabel("挂机奖励（${millisToHoursMinutesSeconds(gapTimeInSeconds.value * 1000)}）", content = {})
            // AwardList always shows award.value, which GuajiAwardAction may replace each tick;
            // doubleAward is not displayed anywhere on this screen.
            Spacer(Modifier.size(paddingSmall))

            // 奖励展示
            AwardList(Modifier, award.value)

            // A weighted Spacer in the Column takes all leftover height, pinning the hint texts
            // and buttons to the bottom of the screen.
            Spacer(Modifier.weight(1f))
            // 双倍奖励
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Each hint text has weight 1f, so the two split the row width equally and wrap
                // inside their halves; the second embeds the remembered doubleAwardTime.
                Text(
                    "单次挂机最多获得24小时收益",
                    Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h6
                )
                Text(
                    "最多只能获得${doubleAwardTime}小时的双倍收益",
                    Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h6
                )

            }
            // The collect click hands over award and the ad-marked double click hands over
            // doubleAward; both get the composition scope, so their coroutines end with the
            // screen.
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // 收下
                GameButton(text = "收下", style = ButtonStyle.RoundedGreen) {
                    // 收下
                    GainAwardClick(coroutineScope, award)()
                }
                // 双倍
                GameButton(text = "双倍", isAd = true, style = ButtonStyle.RoundedBlue) {
                    // 双倍
                    DoubleAwardAdAction(coroutineScope, doubleAward)()
                }
            }
            // Bottom margin; the dialog after the Column takes infoDialog as its switch and is set
            // to confirm only.
            Spacer(Modifier.size(paddingLarge))
        }

        // 效率说明弹窗
        GameAlertDialog(
            switch = infoDialog,
            title = "挂机效率说明",
            content = "在烧钱卡牌玩法中收集对应种类的卡牌，能够提高挂机效率，每种挂机奖励都有5个奖励等级",
            onlyConfirm = true
        )
    }
}
