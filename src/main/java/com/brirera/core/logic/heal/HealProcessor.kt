/*
 * Contract for turning an initial heal amount, a skill and two roles into a HealResult;
 * implementations expose these inputs as read-only properties.
 */
package com.brirera.core.logic.heal

import com.brirera.core.model.heal.HealResult
import com.brirera.core.model.heal.HealStatus
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill

interface HealProcessor {

    val attacker: Role

    val victim: Role

    val skill: Skill

    val initHeal: Long

    val healStatus: HealStatus

    fun process(): HealResult
}
