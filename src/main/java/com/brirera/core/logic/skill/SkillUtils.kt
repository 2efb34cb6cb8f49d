/*
 * Picks random skills: up to count pool skills of a given level and trigger type whose mainId the
 * receiving list lacks, or one triggerType 3 skill from the list, null when none.
 */
package com.brirera.core.logic.skill

import com.brirera.core.GameCore
import com.brirera.core.model.skill.Skill
import com.brirera.core.util.gameShuffled

fun List<Skill>.getRandomSkillsFromPool(
    level: Int,
    triggerType: Int,
    count: Int,
): List<Skill> {
    val skills = GameCore.instance.skillPool.filter { it.level == level && it.triggerType == triggerType }.filter { candidate ->
        this.find { it.mainId == candidate.mainId } == null
    }.gameShuffled()
    return skills.take(count)
}

fun List<Skill>.getRandomSkill(): Skill? {
    return this.filter { it.triggerType == 3 }.takeIf { it.isNotEmpty() }?.gameShuffled()?.take(1)?.get(0)
}
