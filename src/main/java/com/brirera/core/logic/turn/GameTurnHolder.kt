package com.brirera.core.logic.turn

/**
 * 30回合为游戏1年
 */
interface GameTurnHolder {
    var turn: Int

    fun getTurnString(): String

    fun getLeftTurnString(): String

    fun getTurnTimeString(): String

    fun nextTurn()

    /**
     * The argument is added to the limit; it is not the current turn.
     */
    fun increaseMaxTurn(turn: Int)

    fun reachedMaxTurn(): Boolean

    fun getTurnData(): TurnData

    fun setTalentSet()
}
