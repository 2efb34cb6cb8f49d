/*
 * Composable about page that draws no UI itself: it hands the caller's back-press dispatcher and
 * the AboutScreenContent.body content to GameBackground.
 */
package com.brirera.game.screen.about

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable
import com.brirera.game.screen.common.GameBackground

@Composable
fun AboutScreen(onBackPressedDispatcher: OnBackPressedDispatcher) {
    GameBackground(
        onBackPressedDispatcher = onBackPressedDispatcher,
        content = AboutScreenContent.body,
    )
}
