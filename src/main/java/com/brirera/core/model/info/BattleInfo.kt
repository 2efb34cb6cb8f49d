/*
 * Bundles one battle message: the text in content plus whichever skill, buff, doer, target,
 * property, damage result and turn it concerns, all optional and tagged with a BattleInfoType
 * defaulting to GAME.
 */
package com.brirera.core.model.info

import com.brirera.core.model.buff.Buff
import com.brirera.core.model.damage.DamageResult
import com.brirera.core.model.property.Property
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill

data class BattleInfo(
    val content:String,
    val skill: Skill? = null,
    val buff: Buff? = null,
    val doer: Role? = null,
    val target: Role? = null,
    val property: Property? = null,
    val turn: Int = 0,
    val type: BattleInfoType = BattleInfoType.GAME,
    val damageData: DamageResult? = null,
)
