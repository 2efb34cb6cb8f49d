package com.brirera.core.logic.skill

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill

/**
 * 1 gives the company, 2 the player and 3 all roles. Any other value gives one random role.
 */
fun Skill.getTargets(target: Int, result: WorkOffice): List<Role> = when (target) {
    1 -> listOf(result.company)
    2 -> listOf(result.player)
    3 -> result.roles
    else -> listOf(result.randomRole())
}
