/*
 * Pairs each item display size with two theme dimensions, the outer frame size and the inner image
 * size, and picks a composable text style for each size.
 */
package com.brirera.game.screen.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.brirera.game.ui.theme.imageLarge
import com.brirera.game.ui.theme.imageLargeFrame
import com.brirera.game.ui.theme.imageLargePlus
import com.brirera.game.ui.theme.imageLargePlusFrame
import com.brirera.game.ui.theme.imageMedium
import com.brirera.game.ui.theme.imageMediumFrame
import com.brirera.game.ui.theme.imageSmall
import com.brirera.game.ui.theme.imageSmallLite
import com.brirera.game.ui.theme.imageSmallPlus
import com.brirera.game.ui.theme.imageSmallPlusFrame

enum class ItemSize(val frameSize: Dp, val itemSize: Dp) {
    Tiny(imageSmall, imageSmallLite),
    Small(imageSmallPlusFrame, imageSmallPlus),
    Medium(imageMediumFrame, imageMedium),
    Large(imageLargeFrame, imageLarge),
    LargePlus(imageLargePlusFrame, imageLargePlus),
}

/**
 * Can only be read during composition because it reads MaterialTheme. Small gets h5, Medium and
 * Large share h4, and Tiny and LargePlus fall to the else branch and get h3.
 */
val ItemSize.textStyle: TextStyle
    @Composable
    get() = when (this) {
        ItemSize.Small -> MaterialTheme.typography.h5
        ItemSize.Medium -> MaterialTheme.typography.h4
        ItemSize.Large -> MaterialTheme.typography.h4
        else -> MaterialTheme.typography.h3
    }
