/*
 * Holds the current dungeon level and is serialized by Moshi through a generated adapter; moving
 * to the next stage stops at the largest id in the dungeon pool.
 */
package com.brirera.game.model

import com.brirera.game.repository.Repository
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DungeonProgress(
    val level: Int = 1
) {
    fun isInitStage() = level == 1

    /**
     * 获取显示章节
     */
    fun getDisplayTitle(): String {
        // Levels above 50 are shown minus 50, so level 53 displays as "3".
        val realLevel = if (level > 50) level - 50 else level
        return "$realLevel"
    }

    /**
     * 下一关，返回DungeonProgress
     */
    fun nextStage(): DungeonProgress {
        val stageCount = Repository.gameCore.dungeonPool.maxOf { it.id }
        return if (level < stageCount) {
            DungeonProgress(level + 1)
        } else {
            // At or past the cap, the same instance is returned unchanged.
            this
        }
    }

    /**
     * 获取本地真实等级
     */
    fun getRealLevel(difficult: Int) = if (difficult == 0) level else level - 50
}
