/*
 * A Compose box that turns raw touch events into clicks with a click sound, rejecting taps that
 * come too soon after this button's last click or any button's last click, and optionally turning
 * a held press into a long-press callback or repeated clicks. A press records the button's
 * top-centre window point in a shared global and starts a delayed coroutine. A release fires the
 * click if the press is still active, then cancels that coroutine. The pressing state is shared by
 * the touch handler and the coroutine, and whichever clears it first decides whether the release
 * counts as a click.
 */
package com.brirera.game.screen.common

import android.view.MotionEvent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalHapticFeedback

import com.brirera.core.GameCore
import com.brirera.core.music.SoundEffect

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Milliseconds between accepted clicks across all EffectButtons, checked against
 * globalLastClickTime.
 */
const val QUICK_GAP = 200
const val CLICK_GAP = 500

const val LONG_CLICK_GAP = 2 * 1000

/**
 * Shared by every EffectButton and updated only when a release is accepted as a click.
 */
var globalLastClickTime: Long = 0

const val LONG_PRESS_TIME = 400L

const val MEDIA_GAP = 300

const val LONG_PRESS_GAP_NORMAL = 200L

const val LONG_PRESS_GAP_LONG = 500L

/**
 * Overwritten on each press with the pressed button's top-centre window point. It is null until
 * some button has been positioned and pressed.
 */
var lastClickToTop: Offset? = null

@Composable
fun EffectButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enableLongClick: Boolean = false,//长按时连续点击
    longPress: (() -> Unit)? = null,//长按回调
    longPressGap: Long = LONG_PRESS_GAP_NORMAL,//enableLongClick=true时长按连续点击的间隔
    pressing: MutableState<Boolean> = remember { mutableStateOf(false) },//按下状态
    clickGap: Int = CLICK_GAP,
    content: @Composable BoxScope.() -> Unit
) {
    // Time of this button's last accepted click, compared with clickGap.
    val lastClickTime = remember { mutableStateOf(0L) }
    val startTime = remember { mutableStateOf(0L) }
    val job = remember { mutableStateOf<Job?>(null) }
    val toTop = remember { mutableStateOf<Offset?>(null) }

    val feedback = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()

    Box(modifier = modifier
        .onGloballyPositioned {
            val position = it.positionInWindow() // 控件左上角的坐标
            // For example, a 100 px-wide box at (40, 300) gives (90, 300).
            toTop.value = Offset(position.x + it.size.width / 2, position.y)
        }
        .pointerInteropFilter { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> { //手指按下

                    lastClickToTop = toTop.value
                    pressing.value = true
                    startTime.value = System.currentTimeMillis()
                    // Runs only if the finger stays down for LONG_PRESS_TIME. A release before
                    // then cancels it.
                    job.value = coroutineScope.launch {
                        delay(LONG_PRESS_TIME)
                        if (pressing.value) {
                            if (enableLongClick) {
                                // With a 200 ms gap, clicks fire at about 400, 600 and 800 ms
                                // after the press, until release or 30 s.
                                while (pressing.value && System.currentTimeMillis() - startTime.value < 30 * 1000) {//超过30秒就不点了
                                    GameCore.instance.onEffect(SoundEffect.Click)
                                    onClick()
                                    delay(longPressGap)
                                }
                            } else {
                                GameCore.instance.onEffect(SoundEffect.Click)
                                longPress?.invoke()
                                if (longPress != null) {
                                    feedback.performHapticFeedback(HapticFeedbackType.LongPress)//震动
                                }
                                // Clearing pressing makes the later release skip its click, so one
                                // long press never also clicks.
                                startTime.value = 0
                                pressing.value = false
                            }
                        }
                    }
                }

                //手指抬起
                MotionEvent.ACTION_UP -> {
                    if (pressing.value) {
                        val now = System.currentTimeMillis()
                        // Both gaps must be exceeded. With clickGap 500, a release at 1000 ms
                        // after a click at 600 ms is rejected. The sound still plays either way.
                        if (now - lastClickTime.value > clickGap && now - globalLastClickTime > QUICK_GAP) {// 拦截快速点击
                            lastClickTime.value = now
                            globalLastClickTime = now
                            onClick()
                        } else {
                            Timber.e("EffectButton拦截快速点击")
                        }
                        GameCore.instance.onEffect(SoundEffect.Click)
                    }
                    startTime.value = 0
                    pressing.value = false
                    job.value?.cancel()
                }

                // Only pressing is cleared here. A pending coroutine then finds it false and does
                // nothing.
                MotionEvent.ACTION_CANCEL -> {
                    startTime.value = 0
                    pressing.value = false
                }

                MotionEvent.ACTION_OUTSIDE -> {
                    startTime.value = 0
                    pressing.value = false
                }
            }
            // Returning true for every action keeps the rest of the gesture's events coming to
            // this box.
            true // 消费该事件
        }, contentAlignment = Alignment.Center) {
        content()
    }
}
