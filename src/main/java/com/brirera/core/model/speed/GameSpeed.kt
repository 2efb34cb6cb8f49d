/*
 * Contract for a game speed: an animation duration and a stop flag.
 */
package com.brirera.core.model.speed

interface GameSpeed {
    fun animDuration(): Long
    val isStop: Boolean
}
