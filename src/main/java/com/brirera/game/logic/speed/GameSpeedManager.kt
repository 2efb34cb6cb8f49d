/*
 * Keeps one current speed, starting at the first entry of gameSpeeds, and derives pause state and
 * animation length from it. setSpeed takes a list index, so an out-of-range value throws.
 */
package com.brirera.game.logic.speed

import com.brirera.game.debug.DebugManager
import com.brirera.game.logic.GuideManager

object GameSpeedManager : GameSpeedController {

    private var speed = gameSpeeds[0]
    private const val baseAnimDuration = 800

    var onlyMaxSpeed = false

    override fun setSpeed(speed: Int) {
        this.speed = gameSpeeds[speed]
    }

    override fun getSpeeds(): List<Speed> {
        return gameSpeeds
    }

    override fun getCurrentSpeed(): Speed {
        return speed
    }

    /**
     * Play also halts while the guide asks for a pause, even at a running speed.
     */
    override val isStop: Boolean get() = speed.stop || GuideManager.pauseGame()

    /**
     * Both entries have factor 1f, so this gives 800 ms unless dry testing forces 0.
     */
    override fun animDuration() = if (DebugManager.dryTest) 0L else
        (baseAnimDuration * speed.animationDurationFactor).toLong()

    /**
     * The last entry wraps to the first. With two entries, each call toggles between 0 and 1.
     */
    override fun nextSpeed() {
        speed = if (speed == gameSpeeds.last()) {
            gameSpeeds.first()
        } else {
            val index = if (onlyMaxSpeed) {
                gameSpeeds.lastIndex
            } else {
                gameSpeeds.indexOf(speed) + 1
            }
            gameSpeeds[index]
        }
    }
}
