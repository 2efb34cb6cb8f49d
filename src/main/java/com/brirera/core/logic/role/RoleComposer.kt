/*
 * Computes a role's combat modifiers from its current Property and the enhancements carried by
 * each skill. Most methods filter allEnhancements by one enhancement id, sum the values, and
 * subtract a matching down id from an up id. Damage-over-time skills take their enhancements from
 * the skill stored in buffInfo.
 */
package com.brirera.core.logic.role

import com.brirera.core.GameCore
import com.brirera.core.logic.property.PropertyHolder
import com.brirera.core.logic.skill.isDot
import com.brirera.core.logic.skill.isPrankSkill
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.damage.DamageType
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.skill.enhancementType2
import com.brirera.core.model.skill.enhancementType3
import com.brirera.core.model.skill.enhancementType4
import com.brirera.core.model.skill.enhancementType5
import com.brirera.core.model.skill.enhancementType6
import com.brirera.core.model.skill.enhancementType7
import com.brirera.core.model.skill.enhancementType8
import com.brirera.core.model.skill.enhancementType9
import com.brirera.core.model.skill.enhancementType10
import com.brirera.core.util.chance

import kotlin.math.roundToInt

class RoleComposer(private val propertyHolder: PropertyHolder) : BattlePower {
    /**
     * 技能是不是自动的
     */
    override fun isAuto(skill: Skill): Boolean {
        return skill.isAuto
    }

    override fun isFatal(skill: Skill): Boolean {
        // buffInfo and its skill must both be non-null for a damage-over-time skill, or this
        // throws.
        val skillSource =
            if (skill.isDot()) skill.buffInfo!!.skill!! else skill
        // The summed bonus is truncated to Int, added to fatalRate, and the total goes to
        // chance().
        val fatalDamageRate =
            skillSource.allEnhancements.filter {
                it.enhancementId == enhancementType2
            }.sumOf {
                it.enhancementValue
            }.toInt()
        return (propertyHolder.currentProperty.fatalRate + fatalDamageRate).chance()
    }


    /**
     * 技能伤害增加
     */
    override fun skillDamageInc(skill: Skill, damageType: DamageType): Double {
        val skillSource =
            if (skill.isDot()) skill.buffInfo!!.skill!! else skill
        // Prank skills add one-time enhancements whose id matches mainId, read as percents; e.g.
        // 20 and 30 give 0.5.
        val prankSkillDamageRate = if (skill.isPrankSkill()) {
            skillSource.enhancementOneTime.filter {
                it.enhancementId.match(skill.mainId)
            }.sumOf {
                it.enhancementValue
            } / 100.0
        } else {
            0.0
        }
        val skillDamageRate =
            skillSource.allEnhancements.filter {
                it.enhancementId == enhancementType3
            }.sumOf {
                it.enhancementValue
            }
        val skillLowDamageRate =
            skillSource.allEnhancements.filter {
                it.enhancementId == enhancementType4
            }.sumOf {
                it.enhancementValue
            }
        // Returns a fraction: 40 of type 3 minus 10 of type 4, with no prank bonus, gives 0.3.
        return prankSkillDamageRate + (skillDamageRate - skillLowDamageRate) / 100.0
    }

    /**
     * 获取技能CD
     */
    override fun getRealCoolDown(skill: Skill): Int {
        // The debug cd1 switch forces a cooldown of 1, ignoring property and enhancements.
        if (GameCore.instance.debugConfig.cd1) {
            return 1
        }
        // Enhancements here come from the skill itself, even for damage-over-time skills.
        val coolDown = skill.coolDown + propertyHolder.currentProperty.coolDown
        val upCoolDown =
            skill.allEnhancements.filter {
                it.enhancementId == enhancementType7
            }.sumOf {
                it.enhancementValue
            }
        val downCoolDown =
            skill.allEnhancements.filter {
                it.enhancementId == enhancementType8
            }.sumOf {
                it.enhancementValue
            }
        // Example: base 5, property 1, up 0.6, down 0 gives 6.6, rounded to 7.
        return (coolDown + (upCoolDown - downCoolDown)).roundToInt()
    }

    override fun getHealRate(skill: Skill): Double {
        val addHealRate = skill.allEnhancements.filter {
            it.enhancementId == enhancementType5
        }.sumOf {
            it.enhancementValue
        }
        val lowHealRate = skill.allEnhancements.filter {
            it.enhancementId == enhancementType6
        }.sumOf {
            it.enhancementValue
        }
        // Example: 30 minus 10 gives 0.2.
        return (addHealRate - lowHealRate) / 100.0
    }

    override fun getBuffContinueIncrease(buff: Buff): Int {
        // A buff with no skill gives 0 for both sums; each sum is truncated to Int before
        // subtracting.
        val upBuffContinue =
            buff.skill?.allEnhancements?.filter {
                it.enhancementId == enhancementType9
            }?.sumOf {
                it.enhancementValue
            }?.toInt() ?: 0
        val downBuffContinue =
            buff.skill?.allEnhancements?.filter {
                it.enhancementId == enhancementType10
            }?.sumOf {
                it.enhancementValue
            }?.toInt() ?: 0
        return upBuffContinue - downBuffContinue
    }
}
