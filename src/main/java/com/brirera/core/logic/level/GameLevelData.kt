package com.brirera.core.logic.level

/**
 * 游戏等级数据
 */
data class GameLevelData(
    val level: Int,
    val exp: Int,
)
