/*
 * Draws a full-width horizontal divider: a thin rounded bar in the w30 colour, inset by
 * paddingSmall at the sides and, optionally, spaced above and below by paddingMedium.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.ui.theme.w30

/**
 * The caller's modifier comes first in the chain, so it wraps the padded bar as a whole.
 */
@Composable
fun Line(modifier: Modifier = Modifier, havePadding: Boolean = true) {
    // When havePadding is false this stays 0.dp, so the total height is just paddingTiny.
    var verticalPadding = 0.dp
    if (havePadding) verticalPadding = paddingMedium
    // Padding comes before the fixed height, so it adds space around the paddingTiny-tall rounded
    // bar instead of insetting it.
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = paddingSmall, vertical = verticalPadding)
            .height(paddingTiny)
            .clip(RoundedCornerShape(paddingTiny / 2))
            .background(w30)
    )
}
