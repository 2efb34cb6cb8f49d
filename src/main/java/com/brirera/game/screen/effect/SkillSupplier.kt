/*
 * Exposes a captured Skill through a no-argument function that returns it unchanged.
 */
package com.brirera.game.screen.effect

import com.brirera.core.model.skill.Skill

class SkillSupplier(private val skill: Skill) : () -> Skill {
    override fun invoke(): Skill {
        return skill
    }
}
