/*
 * Immutable pair of turn and limit; restoreMaxTurn returns a copy whose limit is 420 plus extra.
 */
package com.brirera.core.logic.turn

data class TurnData(
    val turn: Int = 1,
    val maxTurn: Int = 420,
) {
    @Suppress("unused")
    fun restoreMaxTurn(extra: Int): TurnData {
        return copy(maxTurn = 420 + extra)
    }
}
