/*
 * Converts between physical pixels and dp, and scales design sizes to the current screen by its
 * height. Pixel sizes are read from the application's display metrics when the file is first
 * loaded, while dp sizes and the status bar height are computed lazily on first use. Both
 * composeDp and composeSp multiply a value by screenHeightInDp / designHeightInDp.
 */
package com.brirera.game.util

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brirera.game.application.GameApp

/**
 * Height of the design draft in dp that composeDp and composeSp scale from.
 */
const val designHeightInDp = 900
val screenHeightInPixel = GameApp.instance.resources.displayMetrics.heightPixels
val screenWidthInPixel = GameApp.instance.resources.displayMetrics.widthPixels
val screenWidthInDp by lazy {
    pixelToDp(GameApp.instance.resources.displayMetrics.widthPixels).value
}
val screenHeightInDp by lazy {
    pixelToDp(GameApp.instance.resources.displayMetrics.heightPixels).value
}
val immersionBarHeightInDp by lazy {
    pixelToDp(statusBarHeightInPixel)
}
/**
 * Read through GameApp.instance.activity, so the first access needs that activity to exist; it
 * falls back to 0 when the system dimen is not found.
 */
val statusBarHeightInPixel by lazy {
    val identifier: Int =
        GameApp.instance.activity.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (identifier > 0) {
        GameApp.instance.activity.resources.getDimensionPixelSize(identifier)
    } else {
        0
    }
}

/**
 * Adding 0.5 before truncating rounds positive input to the nearest dp, e.g. 75px at density 2.0
 * gives 37.5 + 0.5 = 38dp.
 */
fun pixelToDp(px: Int): Dp {
    //每个屏幕有自己的当前像素和目标像素，并且他们是有关联的，比如宽高等
    return (px / GameApp.instance.resources.displayMetrics.density + 0.5f).toInt().dp
}


/**
 * 按设计稿高度换算成当前屏幕的dp
 */
fun Number.composeDp(): Dp = (this.toFloat() * screenHeightInDp / designHeightInDp).dp


/**
 * Example: with screenHeightInDp 720, 20.composeSp() gives 20 * 720 / 900 = 16sp.
 */
fun Number.composeSp(): TextUnit = (this.toFloat() * screenHeightInDp / designHeightInDp).sp
