/*
 * One damage outcome with its type, status, raw amount, text and skill; Moshi generates its JSON
 * adapter.
 */
package com.brirera.core.model.damage

import com.brirera.core.model.skill.Skill
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DamageResult(
    val type: DamageType,
    val damageStatus: DamageStatus,
    val rawDamage: Int,
    val damageInfo: String,
    val damageSkill: Skill,
    val damageValue: DamageValue = DamageValue(),
)
