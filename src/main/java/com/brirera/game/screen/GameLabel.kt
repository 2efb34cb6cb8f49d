/*
 * Draws nothing: the BoxScope extension returns Unit and adds no content.
 */
package com.brirera.game.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
fun BoxScope.GameLabel() = Unit
