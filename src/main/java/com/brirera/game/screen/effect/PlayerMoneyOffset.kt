/*
 * Turns effectIndex into an upward pixel offset, reading the state only when the offset is
 * computed.
 */
package com.brirera.game.screen.effect

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

private class PlayerMoneyOffset(private val effectIndex: State<Float>) :
    (Density) -> IntOffset {

    override fun invoke(density: Density): IntOffset {
        return IntOffset(
            0, -with(density) {
                // For example, 10f at density 2 gives 20 px, so the result is (0, -20).
                Dp(effectIndex.value).toPx().toInt()
            }
        )
    }
}
