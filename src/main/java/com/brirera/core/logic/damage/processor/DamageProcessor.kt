/*
 * Turns a skill hit into a DamageResult. An implementation supplies the attacker, victim, skill,
 * type, initial damage and status, and innerProcess combines them into one number plus a readable
 * Chinese log. The flags must already be set on the status passed in, since innerProcess only
 * reads them.
 */
@file:JvmName("DamageProcessorKt")

package com.brirera.core.logic.damage.processor

import com.brirera.core.logic.skill.getNameInfo
import com.brirera.core.model.damage.DamageResult
import com.brirera.core.model.damage.DamageStatus
import com.brirera.core.model.damage.DamageType
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill
import com.brirera.core.util.percentValueToDotWithOneDigits
import com.brirera.core.util.realValueToDotWithOneDigits
import kotlin.math.roundToInt

interface DamageProcessor {
    fun getDamageType(): DamageType
    fun getAttacker(): Role
    fun getVictim(): Role
    fun getInitDamage(): Int
    fun getSkill():Skill
    fun getInitDamageStatus(): DamageStatus
    fun process(): DamageResult
    fun innerProcess(damageStatus: DamageStatus): DamageResult{
        //计算基础状态
        val isFatal = damageStatus.isFatal
        val isImmune = damageStatus.isImmune
        val isHolyShield = damageStatus.isHolyShield
        // 处理基础暴击增伤1.5倍
        val baseFatalDamage = if(isFatal) 1.5 else 1.0
        //获取技能增伤基础值
        val skillDamageInc = getAttacker().skillDamageInc(this.getSkill(),this.getDamageType())
        // Example: an initial damage of 100 with a skill bonus of 0.2 and a critical hit gives 100
        // × 1.2 × 1.5 = 180. roundToInt sends halves up, so 49.5 becomes 50.
        val shouldNotBeZeroDamage = getInitDamage() * (1.0+skillDamageInc) * baseFatalDamage
        // Immunity or a holy shield zeroes the hit, but the log still shows the unreduced value
        // under 伤害值.
        val damageValue = if(isImmune || isHolyShield) {
            0
        } else { shouldNotBeZeroDamage.roundToInt() }
        // 判断受害者 是否有伤害上限
        val damageLimit = getVictim().singleDamageLimit()
        // -1 means no cap. With a cap of 150, the 180 above becomes 150, and the log then adds the
        // single-hit protection line.
        val finalDamage = if(damageLimit == -1) damageValue else minOf(damageLimit,damageValue)
        val detailInfo = "\n" +
                getDamageType().display +
                "伤害记录: ${getSkill().getNameInfo()}"+
                "\n进攻方 ${getAttacker().sideName}" +
                "\n防御方 ${getVictim().sideName}" +
                "\n初始伤害 ${getInitDamage()}"+
                "\n暴击 ${isFatal.display()}"+
                (if(isFatal) "\n暴击伤害 "+ baseFatalDamage.percentValueToDotWithOneDigits() else "")+
                "\n技能增伤 ${skillDamageInc.percentValueToDotWithOneDigits()}"+
                "\n伤害值 "+shouldNotBeZeroDamage.realValueToDotWithOneDigits()+
                "\n防御方圣盾 ${isHolyShield.display()}"+
        "\n防御方免疫 ${isImmune.display()}"+
                (if(damageLimit != -1)"\n单次伤害上限 $damageLimit" else "")+
                "\n最终伤害 $finalDamage"+
                (if(finalDamage != damageValue) "\n单次伤害保护 $damageLimit" else "")
        // rawDamage carries the capped final damage, which the consumer later applies.
        return DamageResult(
            type = getDamageType(),
            damageStatus = damageStatus,
            rawDamage = finalDamage,
            damageInfo = detailInfo,
            damageSkill = getSkill()
        )
    }
}

/**
 * Renders a flag as 是 or 否 for the damage log.
 */
internal fun Boolean.display():String{
    return if(this) "是" else "否"
}
