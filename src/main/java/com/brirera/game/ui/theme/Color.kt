package com.brirera.game.ui.theme

import androidx.compose.ui.graphics.Color

val B04 = Color(0x0A000000)
val B15 = Color(0x26000000)
// The lower-case spellings name the same colours; their JVM getters need names of their own.
@get:JvmName("getLowerB15")
val b15 = B15
val B50 = Color(0x80000000)
@get:JvmName("getLowerB50")
val b50 = B50
val b85 = Color(0xD9000000)
val w30 = Color(0x4DFFFFFF)
val healTextColor = Color(0xFF3FBF5F)
val skillStoryColor = Color(0xFFFFC83D)
val skillLevel4Color = Color(0xFF4FA8FF)
val raceNameColor = Color(0xFF7FD0FF)
