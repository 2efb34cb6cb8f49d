/*
 * Groups one heal's status flags, two Long amounts, info text and Skill.
 */
package com.brirera.core.model.heal

import com.brirera.core.model.skill.Skill

data class HealResult(val healStatus: HealStatus, val rawHeal: Long, val healInfo: String, val healSkill: Skill, val healValue: Long)
