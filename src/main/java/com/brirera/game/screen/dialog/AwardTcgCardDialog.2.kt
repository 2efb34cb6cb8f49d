package com.brirera.game.screen.dialog

import androidx.compose.runtime.Composable
import com.brirera.game.screen.SingleTcgCardBack

/**
 * Top-level value, created once, so every caller reuses the same lambda instance.
 */
val awardTcgCardBackLambda: @Composable () -> Unit = { SingleTcgCardBack() }
