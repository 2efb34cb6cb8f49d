/*
 * Compose dialogs for the game screens, each drawn only while a caller-owned MutableState says so
 * and closed by writing that state back. The two generic alerts wrap CommonDialog with a message
 * and a button row. The privacy and permission notices build their own Dialog with a stretched
 * window image and block back-press and outside taps, so only their buttons close them. The
 * selling and exchange dialogs are progress screens: opening one launches a coroutine that runs
 * the work on gameDispatcher, shows a total held in remembered state, waits one second, then
 * clears the switch itself.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.brirera.game.R
import com.brirera.game.screen.dialog.CommonDialog
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.alertHeight
import com.brirera.game.ui.theme.alertPrivacyHeight
import com.brirera.game.ui.theme.alertWidth
import com.brirera.game.ui.theme.healTextColor
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.skillLevel4Color
import com.brirera.game.util.toMoneyString

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Yes/no alert driven by a Boolean switch. The caller sets switch.value = true to show it, and
 * every way out (close, blue button, green button) writes false. Only the green button calls
 * confirm, so a dismissal or the blue button never runs the confirm action. With onlyConfirm =
 * true the row holds just the green button.
 */
@Composable
fun GameAlertDialog(
    switch: MutableState<Boolean>,
    title: String,
    content: String,
    isAd: Boolean = false,
    onlyConfirm: Boolean = false,
    confirm: () -> Unit = {},
) {
    // Visibility is read straight from the state, so this composable recomposes when the caller
    // flips it. Nothing is drawn while it is false.
    if (switch.value) {
        // Closing through CommonDialog's own dismiss path only hides the dialog and never calls
        // confirm.
        CommonDialog(title, showClose = true, onDismissRequest = { switch.value = false }) {
            Column(
                modifier = Modifier.padding(horizontal = paddingHuge),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.size(paddingHuge))
                Text(text = content, style = MaterialTheme.typography.h3)
                // The weighted spacer takes whatever height is left in the column, pushing the
                // button row toward the bottom edge while the message stays near the top.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With onlyConfirm set, the blue button is left out and SpaceEvenly centers
                    // the lone green button.
                    if (!onlyConfirm) {
                        GameButton(
                            text = "取消",
                            style = ButtonStyle.RectBlue,
                            onClick = { switch.value = false },
                        )
                    }
                    // confirm runs before the switch is cleared. If confirm throws, the dialog
                    // stays open, because the close line is never reached.
                    GameButton(
                        text = "确定",
                        isAd = isAd,
                        style = ButtonStyle.RectGreen,
                        onClick = {
                            confirm()
                            switch.value = false
                        },
                    )
                }
                Spacer(modifier = Modifier.size(paddingHuge))
            }
        }
    }
}

/**
 * Same layout as GameAlertDialog, but the state carries a payload instead of a flag. Any non-null
 * value shows the dialog and null hides it. For example, setting switch.value = 5 opens it, and
 * pressing the green button calls confirm(5) and then sets the state to null. textColor lets
 * callers tint the message, defaulting to white.
 */
@Composable
fun <T> GameAlertDialogValue(
    switch: MutableState<T?>,
    title: String,
    content: String,
    isAd: Boolean = false,
    textColor: Color = Color.White,
    onlyConfirm: Boolean = false,
    confirm: (T?) -> Unit = {},
) {
    // Null doubles as the closed state, so a caller cannot use null itself as a payload to
    // confirm.
    if (switch.value != null) {
        CommonDialog(title, showClose = true, onDismissRequest = { switch.value = null }) {
            Column(
                modifier = Modifier.padding(horizontal = paddingHuge),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.size(paddingHuge))
                Text(text = content, color = textColor, style = MaterialTheme.typography.h3)
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (!onlyConfirm) {
                        GameButton(
                            text = "取消",
                            style = ButtonStyle.RectBlue,
                            onClick = { switch.value = null },
                        )
                    }
                    // The value is read before it is cleared. Swapping the two lines would hand
                    // null to confirm instead of the value that opened the dialog.
                    GameButton(
                        text = "确定",
                        isAd = isAd,
                        style = ButtonStyle.RectGreen,
                        onClick = {
                            confirm(switch.value)
                            switch.value = null
                        },
                    )
                }
                Spacer(modifier = Modifier.size(paddingHuge))
            }
        }
    }
}

/**
 * Blocking consent notice. Back-press and outside taps are disabled, so the only exits are the two
 * buttons. One calls quit and the other calls confirm, and each then hides the dialog. The caller
 * decides what quitting or agreeing means.
 */
@Composable
fun PrivacyAlertDialog(
    switch: MutableState<Boolean>,
    quit: () -> Unit,
    confirm: () -> Unit,
) {
    if (switch.value) {
        // usePlatformDefaultWidth = false lets the Box below set its own width instead of the
        // platform dialog width. With both dismiss flags off, onDismissRequest is not triggered by
        // back or outside taps.
        Dialog(
            onDismissRequest = { switch.value = false },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            // size comes before padding in the chain, so the outer bounds are exactly alertWidth
            // by alertPrivacyHeight and the padding eats into that area rather than adding to it.
            Box(
                modifier = Modifier
                    .size(width = alertWidth, height = alertPrivacyHeight)
                    .padding(paddingLarge),
                contentAlignment = Alignment.TopStart
            ) {
                // Drawn first inside the Box, the image sits under the column. FillBounds
                // stretches it to the padded area without keeping its aspect ratio.
                Image(
                    painter = painterResource(R.drawable.common_window_small),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                Column(
                    modifier = Modifier.padding(horizontal = paddingHuge),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.size(paddingHuge))
                    Text(text = "用户隐私协议说明", style = MaterialTheme.typography.h3)
                    Spacer(modifier = Modifier.size(paddingMedium))
                    Text(
                        text = "感谢您选择摸鱼大作战！为了更好的保障您的个人权益，在使用本游戏前，请务必谨慎阅读《隐私条款》及《游戏许可用户协议》内的所有条款。请点击“同意”开始使用我们的服务，如您拒绝，将无法进入游戏。",
                        style = MaterialTheme.typography.h4
                    )
                    Spacer(modifier = Modifier.size(paddingSmall))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = "《隐私条款》",
                            modifier = Modifier.clickable(onClick = {}),
                            color = skillLevel4Color,
                            textDecoration = TextDecoration.Underline,
                            style = MaterialTheme.typography.h4,
                        )
                        Spacer(modifier = Modifier.size(paddingSmall))
                        Text(
                            text = "《游戏许可用户协议》",
                            modifier = Modifier.clickable(onClick = {}),
                            color = skillLevel4Color,
                            textDecoration = TextDecoration.Underline,
                            style = MaterialTheme.typography.h4,
                        )
                    }
                    // Pushes the button row to the bottom of the fixed-height box, whatever the
                    // length of the text above.
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each button runs its callback first and then hides the dialog, so the
                        // callback sees the dialog still marked open.
                        GameButton(
                            text = "退出",
                            onClick = {
                                quit()
                                switch.value = false
                            },
                        )
                        GameButton(
                            text = "同意",
                            onClick = {
                                confirm()
                                switch.value = false
                            },
                        )
                    }
                    Spacer(modifier = Modifier.size(paddingHuge))
                }
            }
        }
    }
}

/**
 * Single-button notice shown before permissions are requested. As with the privacy dialog, back
 * and outside taps cannot close it, so pressing the one button is the only exit. That press calls
 * confirm and then hides the dialog.
 */
@Composable
fun PermissionAlertDialog(
    switch: MutableState<Boolean>,
    confirm: () -> Unit,
) {
    if (switch.value) {
        Dialog(
            onDismissRequest = { switch.value = false },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            Box(
                modifier = Modifier
                    .size(width = alertWidth, height = alertPrivacyHeight)
                    .padding(paddingLarge),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(R.drawable.common_window_small),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                Column(
                    modifier = Modifier.padding(horizontal = paddingHuge),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.size(paddingHuge))
                    Text(text = "权限申请说明", style = MaterialTheme.typography.h3)
                    Spacer(modifier = Modifier.size(paddingMedium))
                    Text(
                        text = "游戏本身不需要任何权限，如果您确认需要观看广告，我们将向您申请以下权限(不需要可以拒绝)：",
                        style = MaterialTheme.typography.h4
                    )
                    Spacer(modifier = Modifier.size(paddingSmall))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = "设备定位信息：\n广告sdk可能需要获取设备定位信息，方便精准投放。",
                            modifier = Modifier.clickable(onClick = {}),
                            color = healTextColor,
                            style = MaterialTheme.typography.h5,
                        )
                        Spacer(modifier = Modifier.size(paddingSmall))
                        Text(
                            text = "读写设备文件：\n广告sdk可能需要读写设备文件，方便存储广告信息。",
                            modifier = Modifier.clickable(onClick = {}),
                            color = healTextColor,
                            style = MaterialTheme.typography.h5,
                        )
                        Spacer(modifier = Modifier.size(paddingSmall))
                        Text(
                            text = "关联启动：\n该游戏会拉起TapTap应用进行防沉迷检验。",
                            modifier = Modifier.clickable(onClick = {}),
                            color = healTextColor,
                            style = MaterialTheme.typography.h4,
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Being the only child, this button is centered by SpaceEvenly.
                        GameButton(
                            text = "确定",
                            onClick = {
                                confirm()
                                switch.value = false
                            },
                        )
                    }
                    Spacer(modifier = Modifier.size(paddingHuge))
                }
            }
        }
    }
}

/**
 * Progress dialog for a sale. The caller shows it by setting switch to true. From then on the
 * dialog runs the sale, displays the total and closes itself, so the caller never has to reset the
 * switch.
 */
@Composable
fun SellingTcgCardDialog(switch: MutableState<Boolean>) {
    // Remembered outside the if, so the state outlives each opening. Before the sale coroutine
    // writes anything it reads 0, and on a later opening it starts from the last stored total.
    val sellPrice = remember {
        mutableStateOf(0L)
    }
    // The effect lives inside this branch, so it leaves composition when the switch goes false and
    // starts again on the next opening. If the switch is cleared from outside mid-run, the
    // coroutine is cancelled.
    if (switch.value) {
        // Runs the sale on the game dispatcher, then closes the dialog after one second.
        LaunchedEffect(key1 = Unit) {
            // withContext suspends until the sale work on gameDispatcher returns. Only then does
            // the one-second wait start, so the total shown has been written before the dialog
            // begins counting down.
            withContext(gameDispatcher) {
                sellingTcgCardCoroutine(sellPrice)
            }
            // The delay keeps the finished total on screen for a second before the switch is
            // cleared from the effect's own coroutine.
            delay(1000L)
            switch.value = false
        }
        // An empty dismiss handler means back-press and outside taps do nothing here. Closing
        // happens only when the effect clears the switch.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier
                    .size(width = alertWidth, height = alertHeight)
                    .padding(paddingLarge),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(R.drawable.common_window_small),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                Column(
                    modifier = Modifier.padding(horizontal = paddingHuge),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.size(paddingHuge))
                    // The message reads sellPrice.value during composition, so each write to that
                    // state by the sale work redraws the text with the new formatted amount.
                    Text(
                        text = "总计可卖" + sellPrice.value.toMoneyString() + "，正在出售...",
                        style = MaterialTheme.typography.h3
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.size(paddingHuge))
                }
            }
        }
    }
}

/**
 * Same self-closing pattern as SellingTcgCardDialog, but for exchanging cards. The count passed to
 * changingCardCoroutine is the one shown in the message, and the dialog clears the switch one
 * second after that call returns.
 */
@Composable
fun ChangingCardDialog(switch: MutableState<Boolean>) {
    // Like sellPrice, this state survives between openings because it is remembered outside the
    // visibility check.
    val packageCount = remember {
        mutableStateOf(0)
    }
    if (switch.value) {
        // Runs the exchange on the game dispatcher, then closes the dialog after one second.
        LaunchedEffect(key1 = Unit) {
            withContext(gameDispatcher) {
                // The remembered MutableState is handed over whole, so the message below shows
                // whatever count is stored in it.
                changingCardCoroutine(packageCount)
            }
            delay(1000L)
            switch.value = false
        }
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier
                    .size(width = alertWidth, height = alertHeight)
                    .padding(paddingLarge),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(R.drawable.common_window_small),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                Column(
                    modifier = Modifier.padding(horizontal = paddingHuge),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.size(paddingHuge))
                    // The Int count goes through toMoneyString, the same formatter used for the
                    // sale price, before it is joined into the message.
                    Text(
                        text = "总计可兑换" + packageCount.value.toMoneyString() + "张稀有卡包券，正在兑换...",
                        style = MaterialTheme.typography.h3
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.size(paddingHuge))
                }
            }
        }
    }
}
