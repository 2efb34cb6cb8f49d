/*
 * Declares the per-skill combat modifiers a role supplies: auto casting, critical rolls, damage
 * and heal bonuses, real cooldown and buff duration change.
 */
package com.brirera.core.logic.role

import com.brirera.core.model.buff.Buff
import com.brirera.core.model.damage.DamageType
import com.brirera.core.model.skill.Skill

interface BattlePower {
    /**
     * 技能或者Buff是不是自动的
     */
    fun isAuto(skill: Skill): Boolean

    /**
     * 是不是暴击
     */
    fun isFatal(skill: Skill): Boolean

    /**
     * Buff持续时间增加
     */
    fun getBuffContinueIncrease(buff: Buff): Int

    /**
     * 技能伤害增加
     */
    fun skillDamageInc(skill: Skill, damageType: DamageType): Double

    /**
     * 获取技能CD
     */
    fun getRealCoolDown(skill: Skill): Int
    fun getHealRate(skill: Skill): Double
}
