package com.brirera.game.screen.about

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable
import com.brirera.game.screen.common.GameBackground

@Composable
fun AboutScreen(onBackPressedDispatcher: OnBackPressedDispatcher) {
    // The content block is empty, so this screen places nothing inside GameBackground.
    GameBackground(
        onBackPressedDispatcher = onBackPressedDispatcher,
    ) {
    }
}
