// Stand-in for Flippable's controller: asks its Flippable to turn over.
package com.wajahatkarim.flippable

import androidx.compose.runtime.mutableIntStateOf

class FlippableController {
    /** Half turns asked for so far; odd means the back faces the viewer. */
    internal val halfTurns = mutableIntStateOf(0)

    internal val state: FlippableState
        get() = if (halfTurns.intValue % 2 == 0) FlippableState.FRONT else FlippableState.BACK

    fun flip() {
        halfTurns.intValue++
    }

    fun flipToBack() {
        if (state == FlippableState.FRONT) flip()
    }

    internal fun flipToFront() {
        if (state == FlippableState.BACK) flip()
    }
}
