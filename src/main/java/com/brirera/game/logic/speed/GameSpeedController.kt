package com.brirera.game.logic.speed

import com.brirera.core.model.speed.GameSpeed

interface GameSpeedController : GameSpeed {
    fun getSpeeds(): List<Speed>
    fun getCurrentSpeed(): Speed
    /**
     * speed is a position in getSpeeds(); the manager indexes the list with it.
     */
    fun setSpeed(speed: Int)
    fun nextSpeed()
}
