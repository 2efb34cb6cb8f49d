/*
 * Pairs a skill id with its enhancement list for saved state.
 */
package com.brirera.core.json

import com.brirera.core.model.skill.SkillEnhancement

data class SavedSkill(
    val skillId: Int,
    val enhancementOneGame: List<SkillEnhancement>
)
