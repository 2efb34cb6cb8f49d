package com.brirera.game.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.brirera.game.util.composeSp

/**
 * 使用系统字体(重启游戏后生效): read once by [ComposedTheme]. No bundled font ships, so both
 * choices use the default family.
 */
var usingSystemFont: Boolean = false

@Composable
fun ComposedTheme(content: @Composable () -> Unit) {
    val family = if (usingSystemFont) FontFamily.Default else FontFamily.Default
    val style = TextStyle(color = Color.White, fontFamily = family)
    // Sized so the fixed-size boxes (e.g. the permission dialog in alertPrivacyHeight) hold their
    // text on the 16:9 screen the 900 dp design height implies.
    val typography = Typography(
        defaultFontFamily = family,
        h1 = style.copy(fontSize = 26.composeSp(), fontWeight = FontWeight.Bold),
        h2 = style.copy(fontSize = 22.composeSp(), fontWeight = FontWeight.Bold),
        h3 = style.copy(fontSize = 19.composeSp()),
        h4 = style.copy(fontSize = 16.composeSp()),
        h5 = style.copy(fontSize = 14.composeSp()),
        h6 = style.copy(fontSize = 12.composeSp()),
        subtitle1 = style.copy(fontSize = 14.composeSp()),
        body1 = style.copy(fontSize = 15.composeSp()),
        body2 = style.copy(fontSize = 13.composeSp()),
    )
    MaterialTheme(
        colors = darkColors(onBackground = Color.White, onSurface = Color.White),
        typography = typography,
        content = content
    )
}
