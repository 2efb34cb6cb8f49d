@file:JvmName("GameSpeedControllerKt")

package com.brirera.game.logic.speed

/**
 * Order matters: entry 0 is the starting speed, and nextSpeed wraps from the last entry back to
 * it.
 */
val gameSpeeds = listOf(
    Speed(0, 1f, "暂停", "speed_0", true),
    Speed(1, 1f, "播放", "speed_1"),
)
