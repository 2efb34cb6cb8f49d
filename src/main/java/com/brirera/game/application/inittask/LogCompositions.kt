package com.brirera.game.application.inittask

import androidx.compose.runtime.Composable

// Composition logging hook; currently does nothing.
@Composable
fun LogCompositions(tag: String, msg: String) {
}
