package com.brirera.game.screen.dialog

import androidx.compose.runtime.Composable

/**
 * Top-level value, created once, so every caller reuses the same lambda instance.
 */
val awardPackageBackLambda: @Composable () -> Unit = { SingleAwardPackageBack() }
