/*
 * Builds a shared handler, once on first use, that lets the company and then the player react to a
 * skill cast in a WorkOffice.
 */
package com.brirera.core.logic.battle

import com.brirera.core.model.skill.Skill

internal val skillChainHandler: suspend WorkOffice.(Skill) -> Unit by lazy {
    val handler: suspend WorkOffice.(Skill) -> Unit = {
        val office = this
        listOf(1, 2).apply {
            company.triggerSkillByType(
                field = office,
                triggerType = this,
                skillOwner = company,
                triggerSkill = it
            )
            player.triggerSkillByType(
                field = office,
                triggerType = this,
                skillOwner = player,
                triggerSkill = it
            )
        }
    }
    handler
}
