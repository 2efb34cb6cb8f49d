/*
 * Composable DebugScreen takes a back-press dispatcher and emits no UI.
 */
package com.brirera.game.debug

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable

@Composable
fun DebugScreen(
    onBackPressedDispatcher: OnBackPressedDispatcher,
) {

}
