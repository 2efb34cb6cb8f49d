/*
 * Lays out the game screen as one full-size Box, with a crossfade between the in-game view and the
 * menu chosen by Repository.inGame.value. A settings column sits at the top-left and two columns
 * sit on the left and right edges. These are declared after the Crossfade, so they draw above
 * whichever view is showing.
 */
package com.brirera.game.screen

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.GuajiView
import com.brirera.game.screen.common.SettingColumn
import com.brirera.game.screen.common.TcgCardView
import com.brirera.game.ui.theme.gapMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.settingTopGap

@Composable
fun GamePage() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Fades over 600 ms when the boolean changes; the lambda's parameter is the target state,
        // so each branch renders from it.
        Crossfade(
            targetState = Repository.inGame.value,
            animationSpec = tween(600)
        ) {
            if (it) {
                GameView(Modifier.fillMaxSize())
            } else {
                GameMenu(Modifier.fillMaxSize())
            }
        }
        // animateContentSize animates this column's bounds when its content changes size.
        SettingColumn(
            modifier = Modifier.align(Alignment.TopStart).padding(start = paddingSmall, top = settingTopGap).animateContentSize(),
        )
        Column(
            modifier = Modifier.align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Spacer adds gapMedium above the view inside the vertically centred column,
            // shifting the view downward.
            Spacer(Modifier.height(gapMedium))
            GuajiView(Modifier)
        }

        Column(
            modifier = Modifier.align(Alignment.CenterEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Mirrors the left column on the right edge for the card view.
            Spacer(Modifier.height(gapMedium))
            TcgCardView(Modifier)
        }
    }
}
