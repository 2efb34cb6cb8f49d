/*
 * Shows skill particles, with the fatal flag, for 800 ms.
 */
package com.brirera.game.screen.effect

import com.brirera.core.model.skill.Skill
import com.brirera.game.repository.Repository
import kotlinx.coroutines.delay

suspend fun setPrankEffectBlock(skill: Skill, fatal: Boolean) {
    // Skips unless selected is 2 and no particle effect is already showing.
    if (Repository.selected.value != 2 || Effects.particles.value != null) return
    Effects.particles.value = skill to fatal
    delay(800)
    Effects.particles.value = null
}
