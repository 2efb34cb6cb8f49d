/*
 * Maps a target code to roles: 1 company, 2 player, 3 all office roles, otherwise one random role.
 */
package com.brirera.core.logic.skill

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill

fun Skill.getTargets(target: Int, office: WorkOffice): List<Role> = when (target) {
    1 -> listOf(office.company)
    2 -> listOf(office.player)
    3 -> office.roles
    else -> listOf(office.randomRole())
}
