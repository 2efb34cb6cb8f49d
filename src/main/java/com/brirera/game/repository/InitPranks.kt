/*
 * Rebuilds the prank list from prank skills whose paired talent matches their level, ordered by
 * mainId.
 */
package com.brirera.game.repository

import com.brirera.core.logic.skill.isPrankSkill

suspend fun initPranksWork() =
    Repository.pranks.run {
        clear()
        addAll(Repository.gameCore.skillPool
            .filter { it.isPrankSkill() }
            .filter { s ->
                //对应天赋的 id 为技能 id + 99
                Repository.talents.firstOrNull { it.mainId == s.mainId + 99 }
                    ?.let {
                        // For example, skill 5 is kept only if talent 104 exists at the same
                        // level.
                        s.level == it.level
                    } ?: false
            }
            .sortedBy { it.mainId })
    }
