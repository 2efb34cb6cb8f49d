/*
 * Wraps a fixed Skill as a function that returns it on each call.
 */
package com.brirera.game.screen.effect

import com.brirera.core.model.skill.Skill

class SkillBackSupplier(private val skill: Skill) : () -> Skill {
    override fun invoke(): Skill {
        return skill
    }
}
