package com.brirera.core.model.info

/**
 * Only content is required; every other field defaults to null, turn 0, or the GAME type.
 */
data class BattleInfo(
    val content:String,
    val skill: com.brirera.core.model.skill.Skill? = null,
    val buff: com.brirera.core.model.buff.Buff? = null,
    val doer: com.brirera.core.model.role.Role? = null,
    val target: com.brirera.core.model.role.Role? = null,
    val property: com.brirera.core.model.property.Property? = null,
    val turn: Int = 0,
    val type: BattleInfoType = BattleInfoType.GAME,
    val damageData: com.brirera.core.model.damage.DamageResult? = null,
)
