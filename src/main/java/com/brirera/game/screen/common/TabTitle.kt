/*
 * Draws one tab header as three layers stacked in a Box, all taken from TabData: a background
 * picture, an icon pinned to the top and the title pinned to the bottom. The selected flag picks
 * the larger sizes and typography. The locked flag chooses between tinted and plain drawing.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.tabBigIconSize
import com.brirera.game.ui.theme.tabBigSize
import com.brirera.game.ui.theme.tabIconSize
import com.brirera.game.ui.theme.tabSize
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.util.getImageResourceDrawable

@Composable
fun TabTitle(title: TabData, selected: Boolean = true, locked: Boolean = false) {
    Box(contentAlignment = Alignment.Center) {
        // The tint is applied when locked is false. With the default locked = false, both images
        // get the b50 SrcAtop tint; with locked = true, they are drawn without a filter and the
        // title is white.
        val colorFilter = if (locked) null else ColorFilter.tint(b50, BlendMode.SrcAtop)
        Image(
            painter = painterResource(getImageResourceDrawable(title.pic)), contentDescription = "",
            modifier = Modifier.size(if (selected) tabBigSize else tabSize),
            contentScale = ContentScale.FillWidth, colorFilter = colorFilter
        )
        // Padding comes after size, so the top padding sits inside the icon's fixed box and
        // shrinks the drawn icon rather than moving the box down.
        Image(
            painter = painterResource(getImageResourceDrawable(title.icon)), contentDescription = "",
            modifier = Modifier
                .size(if (selected) tabBigIconSize else tabIconSize)
                .padding(top = paddingMedium)
                .align(Alignment.TopCenter),
            contentScale = ContentScale.FillHeight, colorFilter = colorFilter
        )
        // Selected tabs use h1 and the others use h2, matching the larger image sizes chosen for
        // selected tabs above.
        Text(
            text = title.title,
            modifier = Modifier
                .padding(bottom = paddingMedium)
                .align(Alignment.BottomCenter),
            color = if (locked) Color.White else b50,
            style = if (selected) MaterialTheme.typography.h1 else MaterialTheme.typography.h2
        )
    }
}
