/*
 * Draws a fixed-size game button: a stretched background drawable chosen from the style and the
 * locked and enabled flags, a row with an optional ad icon and the label, and a lock icon when
 * locked. Clicks, long clicks and the click gap are handed to EffectButton. This composable and
 * EffectButton share one pressing state, and this code reads it to tint the background and dim the
 * label. Size comes from bigButton and, for big buttons only, the style.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.bigButtonHeight
import com.brirera.game.ui.theme.bigButtonWidth
import com.brirera.game.ui.theme.buttonHeight
import com.brirera.game.ui.theme.buttonWidth
import com.brirera.game.ui.theme.imageLarge
import com.brirera.game.ui.theme.imageSmall
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall

@Composable
fun GameButton(
    modifier: Modifier = Modifier,
    text: String = "",
    enabled: Boolean = true,
    enableLongClick: Boolean = false,
    locked: Boolean = false,
    longPressGap: Long = LONG_PRESS_GAP_NORMAL,
    clickGap: Int = CLICK_GAP,
    bigButton: Boolean = false,
    isAd: Boolean = false,
    style: ButtonStyle = ButtonStyle.RoundedBlue,
    onClick: () -> Unit = {},
) {
    // Passed to EffectButton as pressing and read below, so the background tint and text colour
    // follow the pressed state.
    val pressing = remember { mutableStateOf(false) }

    // 按照按钮类型设置按钮尺寸
    val newModifier = if (bigButton) {
        // A big RectDark button is twice bigButtonWidth wide, while every other big style uses
        // bigButtonWidth. Height is bigButtonHeight in both cases.
        val finalWidth = if (style == ButtonStyle.RectDark) bigButtonWidth * 2 else bigButtonWidth
        modifier.size(width = finalWidth, height = bigButtonHeight)
    } else {
        // Non-big buttons get the same size whatever the style. The size is chained after the
        // caller's modifier, not in place of it.
        modifier.size(width = buttonWidth, height = buttonHeight)
    }

    Box(
        modifier = newModifier,
        contentAlignment = Alignment.Center
    ) {
        // A disabled button still shows its press but drops the click.
        EffectButton(
            onClick = { if (enabled) onClick() },
            enableLongClick = enableLongClick,
            longPressGap = longPressGap,
            pressing = pressing,
            clickGap = clickGap
        ) {
            // SrcAtop draws the b50 tint only where the background image has pixels, so
            // transparent corners stay clear. With no press the filter is null and the image keeps
            // its own colours.
            val colorFilter = if (pressing.value) {
                ColorFilter.tint(b50, BlendMode.SrcAtop)
            } else null

            // 下面代码设置背景
            val buttonBackground = when (style) {
                // The five Rounded and Rect styles swap to the same grey drawable when the button
                // is locked or disabled. Locked and disabled therefore look alike apart from the
                // lock icon.
                ButtonStyle.RoundedBlue -> {
                    if (locked || !enabled) {
                        R.drawable.career_button_grey  // 设置锁定和未激活状态下的背景色
                    } else {
                        R.drawable.main_button_1
                    }
                }
                ButtonStyle.RoundedPurple -> {
                    if (locked || !enabled) {
                        R.drawable.career_button_grey  // 设置锁定和未激活状态下的背景色
                    } else {
                        R.drawable.main_button_2
                    }
                }
                ButtonStyle.RoundedGreen -> {
                    if (locked || !enabled) {
                        R.drawable.career_button_grey  // 设置锁定和未激活状态下的背景色
                    } else {
                        R.drawable.main_button_3
                    }
                }
                ButtonStyle.RectBlue -> {
                    if (locked || !enabled) {
                        R.drawable.career_button_grey  // 设置锁定和未激活状态下的背景色
                    } else {
                        R.drawable.common_button_small1
                    }
                }
                ButtonStyle.RectGreen -> {
                    if (locked || !enabled) {
                        R.drawable.career_button_grey  // 设置锁定和未激活状态下的背景色
                    } else {
                        R.drawable.common_button_small2
                    }
                }
                // RectDark ignores locked and enabled and always uses this drawable. It still gets
                // the pressed tint and the lock icon.
                ButtonStyle.RectDark -> R.drawable.career_tips
            }

            // FillBounds stretches the drawable to the button's size without keeping its aspect
            // ratio. This is emitted before the label row and the lock icon.
            Image(
                painter = painterResource(buttonBackground),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
                colorFilter = colorFilter
            )

            // The bottom padding shifts the row's content up from the button's centre.
            Row(
                modifier = Modifier.padding(bottom = if (bigButton) paddingMedium else paddingSmall),  // 大按钮增加 text margin
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When isAd is true, the ad icon and a paddingSmall gap come before the label in
                // the same row.
                if (isAd) {
                    Image(
                        painter = painterResource(R.drawable.common_ad),
                        contentDescription = "",
                        modifier = Modifier.size(imageSmall)
                    )
                    Spacer(modifier = Modifier.size(paddingSmall))
                }
                // The label is b50 while pressed, locked or disabled, and white otherwise. Big
                // buttons use h2 and others use h4. An empty text still emits a Text.
                Text(
                    text = text,
                    color = if (pressing.value || locked || !enabled) b50 else Color.White,
                    style = if (bigButton) MaterialTheme.typography.h2 else MaterialTheme.typography.h4
                )
            }

            // The lock icon is emitted last, after the label row. A locked button still forwards
            // clicks when enabled is true, because only enabled gates onClick.
            if (locked) {
                Image(
                    painter = painterResource(R.drawable.common_lock),
                    contentDescription = "未解锁",
                    modifier = Modifier.size(imageLarge)
                )
            }
        }
    }
}
