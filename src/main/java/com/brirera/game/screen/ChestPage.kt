/*
 * Builds the chest screen as one scrolling column with three sections: task chests that unlock
 * when their daily task is done, limited chests opened through an ad, and shop chests exchanged
 * for normal or rare package balance. ChestPage reads the chest and task lists from Repository and
 * runs a loop that keeps currentTime ticking for the countdown and reloads chests when the limited
 * refresh gap runs out. Each section shows up to three chests per row. OneChest draws a chest that
 * wobbles while it can be opened, OneChestButton shows either a claimed label or a button that
 * runs its callback, and ChestManager does every open.
 */
package com.brirera.game.screen

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource

import com.brirera.core.GameCore
import com.brirera.core.model.chest.Chest
import com.brirera.core.model.task.GameTask
import com.brirera.core.music.SoundEffect
import com.brirera.game.ad.AdHolder
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.logic.chest.ChestManager
import com.brirera.game.logic.task.TaskManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameAlertDialogValue
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.screen.common.NormalPackagePoint
import com.brirera.game.screen.common.RarePackagePoint
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.buttonHeight
import com.brirera.game.ui.theme.buttonWidth
import com.brirera.game.ui.theme.imageHugeLiteFrame
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.util.checkNetTime
import com.brirera.game.util.getCurrentTime
import com.brirera.game.util.getImageResourceDrawable
import com.brirera.game.util.millisToHoursMinutesSeconds
import com.brirera.game.util.refreshNetTime
import com.brirera.game.util.toast

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

@Composable
fun ChestPage() {
    val tasks = Repository.tasks
    val taskChests = Repository.taskChests
    val limitChests = Repository.limitChests
    val shopChests = Repository.shopChests
    // Shared by the effect loop, which writes it every 200 ms, and the countdown text, which reads
    // it, so the countdown updates without its own timer.
    val currentTime = remember { mutableStateOf(getCurrentTime()) }
    // Holds the limited chest waiting for ad confirmation; SingleLimitedChest sets it and
    // GameAlertDialogValue receives it.
    val adDialog = remember { mutableStateOf<Chest?>(null) }
    // Used only as the LaunchedEffect key: each increment cancels the running effect and starts a
    // new one, which refreshes net time and calls initChestsAndTasks again.
    val refresh = remember { mutableStateOf(0) }
    LaunchedEffect(refresh.value) {
        refreshNetTime()
        val netSuccess = checkNetTime()
        // When the net time check fails, the effect stops before init and before the loop, so
        // currentTime keeps its first value and the countdown stays still until something changes
        // refresh.
        if (netSuccess.not()) return@LaunchedEffect
        ChestManager.initChestsAndTasks()

        // Bump the refresh key once the limited chests' refresh gap has elapsed
        while (true) {
            currentTime.value = getCurrentTime()
            // Remaining time is gap length minus time since the stored update; with a 24-hour gap
            // (86,400,000 ms) and a stored time T, at T + 86,395,000 the gap is 5,000 ms, and from
            // T + 86,400,000 on it is zero or less.
            val limitedChestRefreshTime =
                Repository.gameCore.limitedChestRefreshGapInHour * 60 * 60 * 1000
            val gap =
                limitedChestRefreshTime - currentTime.value +
                        getLongFlowByKey("limit_chest_update_time_in_millis").first()
            if (gap <= 0L) {
                // Changing the key relaunches the effect, which ends this loop through
                // cancellation at the next delay.
                refresh.value++
            }
            // A 200 ms poll keeps the seconds in the countdown close to real time.
            delay(200L)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        GameLabel(title = "每日任务", content = {})
        TaskChests(tasks, taskChests)
        Spacer(modifier = Modifier.size(paddingLarge))
        GameLabel(title = "限时福利", content = {
            Box(modifier = Modifier.fillMaxWidth()) {
                val limitedChestRefreshTime = Repository.gameCore.limitedChestRefreshGapInHour * 60 * 60 * 1000
                val limitChestTime =
                    getLongFlowByKey("limit_chest_update_time_in_millis").collectAsState(initial = 0L)
                // Same formula as the loop, but the stored time is collected as state, so the text
                // recomposes when either that value or currentTime changes; until the flow emits,
                // the stored time counts as 0.
                val gap = limitedChestRefreshTime - currentTime.value + limitChestTime.value
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = paddingMedium),
                    text = millisToHoursMinutesSeconds(gap),
                    style = MaterialTheme.typography.h4,
                )
            }
        })
        LimitedChests(limitChests, adDialog)
        Spacer(modifier = Modifier.size(paddingLarge))
        GameLabel(title = "卡包兑换", content = { ChestPageActions() })
        ChestShop(chests = shopChests)
        Spacer(modifier = Modifier.size(paddingLarge))
    }
    // The confirm callback plays an ad and opens the chest only after the ad's completion lambda
    // runs; a null chest opens nothing.
    GameAlertDialogValue(adDialog, "观看广告", "观看一则广告领取卡包？", true) { chest ->
        AdHolder.playAd {
            chest?.let { ChestManager.openLimitChest(it) }
        }
    }
}

@Composable
fun TaskChests(tasks: List<GameTask>, chests: List<Chest>) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Chests and tasks are paired by index; a slot is drawn only if both lists have an
            // entry there, and entries past index 2 are never shown.
            repeat(3) {
                val chest = chests.getOrNull(it)
                if (chest != null) {
                    val task = tasks.getOrNull(it)
                    if (task != null) {
                        SingleTaskChest(modifier = Modifier.weight(1f), gameTask = task, chest = chest)
                    }
                }
            }
        }
    }
}

@Composable
fun SingleTaskChest(modifier: Modifier, gameTask: GameTask, chest: Chest) {
    // Starts as false until the task flow emits, so the chest appears locked on the first frame.
    val taskDone = TaskManager.getTaskDoneFlow(gameTask).collectAsState(initial = false).value
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        OneChest(chest = chest, canOpen = taskDone)
        Spacer(modifier = Modifier.size(paddingTiny))
        Text(
            modifier = Modifier.background(b50),
            text = gameTask.desc,
            maxLines = 1,
            style = MaterialTheme.typography.h6,
        )
        Spacer(modifier = Modifier.size(paddingTiny))
        // The sound plays before ChestManager opens the chest.
        OneChestButton(chest = chest, canOpen = taskDone) {
            GameCore.instance.onEffect(
                SoundEffect.OpenChest,
            )
            ChestManager.openTaskChest(chest)
        }
    }
}

@Composable
fun LimitedChests(chests: List<Chest>, adDialog: MutableState<Chest?>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        repeat(3) {
            val chest = chests.getOrNull(it)
            if (chest != null) {
                SingleLimitedChest(chest = chest, adDialog)
            }
        }
    }
}

@Composable
fun SingleLimitedChest(chest: Chest, adDialog: MutableState<Chest?>) {
    Column(
        modifier = Modifier.width(buttonWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        OneChest(chest = chest)
        OneChestButton(chest = chest, canOpen = true, isAd = true) {
            // With noAd set, the ad path runs at once without the confirm dialog; otherwise the
            // chest is placed in adDialog for the dialog to handle.
            if (Repository.noAd) {
                AdHolder.playAd {
                    ChestManager.openLimitChest(chest)
                }
            } else {
                adDialog.value = chest
            }
        }
    }
}

@Composable
fun SingleShopChest(chest: Chest?) {
    if (chest != null) {
        // A cost of 1 checks the normal package balance and any other cost checks the rare one;
        // for example, realCostCount 5 with a balance of 3 gives canOpen false.
        val canOpen: Boolean = if (chest.cost == 1) {
            val balance = getLongFlowByKey("key_normal_package").collectAsState(0L).value
            balance >= chest.realCostCount
        } else {
            val balance = getLongFlowByKey("key_rare_package").collectAsState(0L).value
            balance >= chest.realCostCount
        }
        Column(
            modifier = Modifier.width(buttonWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            OneChest(chest = chest, canOpen = canOpen)
            // The point badge follows the same cost rule as the balance check above, so the shown
            // price and the checked balance always use the same package type.
            if (chest.cost == 1) {
                NormalPackagePoint(cost = chest.realCostCount)
            } else {
                RarePackagePoint(cost = chest.realCostCount)
            }
            OneChestButton(chest = chest, text = "兑换", unable = "卡包券不足", canOpen = canOpen) {
                GameCore.instance.onEffect(SoundEffect.OpenChest)
                ChestManager.openShopChest(chest)
            }
        }
    }
}

@Composable
fun OneChestButton(
    chest: Chest,
    text: String = "领取",
    unable: String = "请先完成任务",
    canOpen: Boolean,
    isAd: Boolean = false,
    callback: () -> Unit,
) {
    // An opened chest shows a fixed label made of "已" and the button text in place of a button, so
    // it can't be claimed twice from here.
    if (chest.opened) {
        Box(
            modifier = Modifier.height(buttonHeight),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "已" + text, style = MaterialTheme.typography.h4)
        }
    } else {
        GameButton(
            text = text,
            enabled = canOpen,
            isAd = isAd,
            style = ButtonStyle.RectBlue,
            onClick = {
                if (canOpen) {
                    callback()
                } else {
                    toast(unable)
                }
            },
        )
    }
}

@Composable
fun OneChest(chest: Chest, canOpen: Boolean = true) {
    val infiniteTransition = rememberInfiniteTransition()
    // Only a chest that can be opened and isn't opened yet animates; every other chest gets a
    // constant 0 state, so rotate and scale leave the image unchanged.
    val angle = if (canOpen && chest.opened.not()) {
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    // Each 1000 ms cycle swings 0 → -10 → 10 → 0 degrees in the first 300 ms, then
                    // holds at 0 for 700 ms; start and end are both 0, so repeats join without a
                    // jump.
                    durationMillis = 1000
                    0f at 0
                    -10f at 100
                    10f at 200
                    0f at 300
                },
            ),
        )
    } else { remember { mutableStateOf(0f) } }

    // The same angle drives both rotation and scale: at -10 degrees the scale is 0.9 and at 10 it
    // is 1.1.
    val animationModifier = Modifier
        .size(imageHugeLiteFrame)
        .rotate(angle.value)
        .scale(1 + angle.value / 100)
    Image(
        painter = painterResource(id = getImageResourceDrawable(chest.realPic)),
        contentDescription = chest.name,
        modifier = animationModifier,
    )
}

@Composable
fun ChestShop(chests: List<Chest>) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // The first row shows indices 0 to 2 and skips missing ones.
            repeat(3) {
                val chest = chests.getOrNull(it)
                if (chest != null) {
                    SingleShopChest(chest = chest)
                }
            }
        }
        Spacer(
            modifier = Modifier.padding(paddingSmall),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // The second row shows indices 3 to 5 and passes missing entries as null, which
            // SingleShopChest draws as nothing; entries from index 6 on are never shown.
            repeat(3) {
                val chest = chests.getOrNull(3 + it)
                SingleShopChest(chest = chest)
            }
        }
    }
}
