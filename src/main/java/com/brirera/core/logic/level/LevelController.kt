/*
 * Declares the level and experience contract for a role, including conversion to and from the
 * persistable GameLevelData.
 */
package com.brirera.core.logic.level

/**
 * Level cap: DefaultLevelController stops raising levels here, and its gainExp returns 0 once the
 * cap is reached.
 */
const val MAX_ROLE_LEVEL = 100

interface LevelController {
    /**
     * 当前游戏等级
     */
    fun getLevel(): Int
    /**
     * 增加游戏经验
     *
     * @return 升级程度
     */
    fun gainExp(gainExp: Int, noSound: Boolean): Int

    /**
     * 是否达到最大等级
     */
    fun isMaxLevel(): Boolean

    /**
     * 升一级
     */
    fun nextLevel()

    /**
     * 当前经验
     */
    fun currentExp(): Int

    /**
     * 下一级所需经验
     */
    fun nextLevelExp(): Long

    /**
     * 当前等级累计经验
     */
    fun currentLevelExp(): Long

    /**
     * 结构化可持久化的数据格式
     */
    fun toDataClass(): GameLevelData

    /**
     * 从可持久话的数据格式恢复
     */
    fun fromDataClass(gameLevelData: GameLevelData)
}
