/*
 * Tracks a role's level and cumulative experience, converting gains into level-ups by walking the
 * role level table in GameCore. It saves and restores both values through GameLevelData.
 */
package com.brirera.core.logic.level

import com.brirera.core.GameCore
import com.brirera.core.music.SoundEffect

class DefaultLevelController : LevelController {
    private var level = 1
    override fun getLevel() = level
    private var exp = 0
    override fun gainExp(gainExp: Int, noSound: Boolean): Int {
        val initialLevel = this.level
        // At the cap the gain is dropped, not added to exp.
        if (isMaxLevel()) {
            return 0
        }
        var nextLevel = initialLevel
        // Exp is a running total, so each table entry is compared with it; e.g. at level 1 with 0
        // exp, entries 100 and 250 and a gain of 260, both pass and 2 is returned.
        while (nextLevel < MAX_ROLE_LEVEL && GameCore.instance.roleLevelPool[
                nextLevel
            ].totalExp <= this.exp + gainExp
        ) {
            nextLevel += 1
        }
        // Only one sound plays per call, however many levels were gained.
        if (nextLevel != initialLevel && noSound.not()) {
            GameCore.instance.onEffect(SoundEffect.LevelUp)
        }
        this.level = nextLevel
        this.exp += gainExp
        return nextLevel - initialLevel
    }

    override fun isMaxLevel(): Boolean {
        return MAX_ROLE_LEVEL == this.level
    }

    /**
     * 结构化可持久化的数据格式
     */
    override fun toDataClass(): GameLevelData {
        return GameLevelData(
            level = level,
            exp = exp
        )
    }

    /**
     * 从可持久话的数据格式恢复
     */
    override fun fromDataClass(gameLevelData: GameLevelData) {
        level = gameLevelData.level
        exp = gameLevelData.exp
    }

    override fun currentExp(): Int {
        return exp
    }

    override fun nextLevelExp(): Long {
        return  GameCore.instance.roleLevelPool[level].totalExp
    }

    override fun currentLevelExp(): Long {
        return  GameCore.instance.roleLevelPool[level - 1].totalExp
    }

    override fun nextLevel() {
        level++
    }
}
