/*
 * Contract for tracking the game-over, termination and notification flags of a game.
 */
package com.brirera.core.logic.gameover

interface GameJudge {

    val isGameOver: Boolean

    fun setGameOver()

    fun terminate()

    fun terminated(): Boolean

    fun setNotify(notify: Boolean)

    fun notified(): Boolean
}
