/*
 * Counts turns toward a limit that can be raised, formats them as age and calendar strings at 30
 * turns per year, and reports the limit as reached only after setTalentSet has been called.
 */
package com.brirera.core.logic.turn

class DefaultTurnProcessor(turnData: TurnData = TurnData()) : GameTurnHolder {

    override var turn = turnData.turn
    private var maxTurn = turnData.maxTurn
    private var talentSet = false

    override val turnString get() = "${22 + turn / 30}岁"

    override val leftTurnString get() = "${(maxTurn - turn) / 30}年"

    /**
     * Turn 65 gives a year offset of 65 / 30 = 2 and a quarter of 1 + 65 % 30 / 10 = 1. Since turn
     * % 30 / 10 is 0 to 2, the quarter shown is 1, 2 or 3.
     */
    override val turnTimeString get() = "${2023 + turn / 30}年${1 + turn % 30 / 10}季度"

    override fun nextTurn() {
        turn++
    }

    override fun increaseMaxTurn(turn: Int) {
        maxTurn += turn
    }

    override fun reachedMaxTurn(): Boolean {
        return talentSet && turn >= maxTurn
    }

    override val turnData get() = TurnData(turn, maxTurn)

    override fun setTalentSet() {
        talentSet = true
    }
}
