/*
 * Defines the speed-control contract and the ordered speed list, whose first entry is the stopped
 * one.
 */
@file:JvmName("GameSpeedControllerKt")

package com.brirera.game.logic.speed

import com.brirera.core.model.speed.GameSpeed

interface GameSpeedController : GameSpeed {
    fun getSpeeds(): List<Speed>
    fun getCurrentSpeed(): Speed
    fun setSpeed(speed: Int)
    fun nextSpeed()
}

val gameSpeeds = listOf(
    Speed(0, 1f, "暂停", "speed_0", true),
    Speed(1, 1f, "播放", "speed_1"),
)
