/*
 * Declares the composable DebugButton, whose body emits no UI.
 */
package com.brirera.game.debug

import androidx.compose.runtime.Composable

@Composable
fun DebugButton() {

}
