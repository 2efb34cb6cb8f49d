package com.brirera.core.logic.gameover

/**
 * Game over and termination are separate flags, and isGameOver is true if either one is set.
 */
class DefaultGameJudge : GameJudge {
    private var gameOver: Boolean = false

    private var terminated: Boolean = false

    private var notified: Boolean = false

    override val isGameOver: Boolean get() {
        return gameOver || terminated
    }

    override fun setGameOver() {
        gameOver = true
    }

    /**
     * Also sets notified, so notified() is true after terminate() until setNotify(false) is
     * called.
     */
    override fun terminate() {
        terminated = true
        notified = true
    }

    override fun terminated(): Boolean {
        return terminated
    }

    override fun setNotify(notify: Boolean) {
        notified = notify
    }

    override fun notified(): Boolean {
        return notified
    }
}
