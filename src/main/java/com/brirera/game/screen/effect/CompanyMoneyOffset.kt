/*
 * Converts an animated float state, read as dp, into a purely vertical pixel offset for
 * positioning content.
 */
package com.brirera.game.screen.effect

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

class CompanyMoneyOffset(val effectIndex: State<Float>) : (Density) -> IntOffset {
  override fun invoke(density: Density): IntOffset {
    // Reads the state on every call, so 4 dp at density 2 gives IntOffset(0, 8), with fractional
    // pixels truncated.
    return IntOffset(0, with(density) { Dp(effectIndex.value).toPx() }.toInt())
  }
}
