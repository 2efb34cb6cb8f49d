/*
 * Draws a Long as a horizontally centered row of digit images inside an animated-visibility scope.
 * The value is formatted with `toFixedMoney`, and each character picks a drawable looked up by the
 * name "digit_" plus that character.
 */
package com.brirera.game.screen.guide

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.game.ui.theme.rankIndexOneDigitHeight
import com.brirera.game.ui.theme.rankIndexOneDigitWidth
import com.brirera.game.util.getImageResourceDrawable
import com.brirera.game.util.toFixedMoney

/**
 * Every character gets a slot of the same width and height, so the row's width grows with the
 * formatted length; five characters take five times `rankIndexOneDigitWidth`.
 */
internal val GuideMaskDigits: @Composable AnimatedVisibilityScope.(rankIndex: Long) -> Unit =
    { rankIndex ->
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One digit image per character of the formatted value
            rankIndex.toFixedMoney().forEach {
                // `ContentScale.FillHeight` scales each drawable to the slot height and keeps its
                // aspect ratio, so a glyph's drawn width may differ from the slot width.
                Image(
                    painter = painterResource(getImageResourceDrawable("digit_$it")),
                    contentDescription = "",
                    modifier = Modifier.size(
                        width = rankIndexOneDigitWidth,
                        height = rankIndexOneDigitHeight
                    ),
                    contentScale = ContentScale.FillHeight
                )
            }
        }
    }
