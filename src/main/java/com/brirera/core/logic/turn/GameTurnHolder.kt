/*
 * Contract for a turn counter with a raisable limit, display strings, a TurnData snapshot and a
 * flag that gates the end check.
 */
package com.brirera.core.logic.turn

/**
 * 30回合为游戏1年
 */
interface GameTurnHolder {
    var turn: Int

    val turnString: String

    val leftTurnString: String

    val turnTimeString: String

    fun nextTurn()

    fun increaseMaxTurn(turn: Int)

    fun reachedMaxTurn(): Boolean

    val turnData: TurnData

    fun setTalentSet()
}
