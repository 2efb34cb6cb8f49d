/*
 * Extension functions on GameCore that wrap battle events as BattleInfo records and pass each one
 * to onBattleInfo. Heal and damage messages name the target side and the amount. They put the
 * skill or buff name first when the skill is a heal-over-time or damage-over-time effect.
 * Skill-cast and buff messages set the skill owner as doer.
 */
package com.brirera.core.logic.info

import com.brirera.core.GameCore
import com.brirera.core.logic.skill.getNameInfo
import com.brirera.core.logic.skill.isDot
import com.brirera.core.logic.skill.isHot
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.damage.DamageResult
import com.brirera.core.model.info.BattleInfo
import com.brirera.core.model.info.BattleInfoType
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill

/**
 * Builds a plain entry with only content and type set; no skill, doer or target is attached.
 */
fun GameCore.addInfo(
    info: String,
    type: BattleInfoType,
) {
    onBattleInfo(
        BattleInfo(
            content = info,
            type = type,
        ),
    )
}

/**
 * Called by NormalHealProcessor when the victim's heal is blocked; it logs under the Heal type
 * using the victim's side name.
 */
fun GameCore.addForbidHealInfo(role: Role) {
    addInfo(
        @Suppress("ktlint")
        "${role.sideName}受到【禁止收入】效果，无法获得收入。",
        BattleInfoType.Heal
    )
}

fun GameCore.addHealInfo(info: String) {
    onBattleInfo(
        BattleInfo(
            content = info,
            type = BattleInfoType.Heal,
        ),
    )
}

/**
 * Called by NormalHealConsumer after the money has been applied, so heal is the amount actually
 * added to the target.
 */
fun GameCore.addHealInfo(
    skill: Skill,
    doer: Role,
    target: Role,
    heal: Long,
) {
    // For a heal-over-time skill, the message starts with the skill's name info; otherwise it
    // holds only the target side and the amount.
    val info =
        if (skill.isHot()) {
            "${skill.getNameInfo()}使${target.sideName}获得$heal"
        } else {
            "使${target.sideName}获得$heal"
        }

    onBattleInfo(
        BattleInfo(
            content = info,
            skill = skill,
            type = BattleInfoType.Heal,
            doer = doer,
            target = target,
        ),
    )
}

fun GameCore.addDamageInfo(
    damage: DamageResult,
    doer: Role,
    target: Role,
) {
    val skill = damage.damageSkill

    val needDotInfo = skill.isDot()

    val lastDamage = damage.damageValue.finalDamage

    val info =
        if (needDotInfo) {
            // A damage-over-time skill must carry buffInfo; if it is null, the !! throws
            // NullPointerException.
            val dotName = skill.buffInfo!!.nameInfo
            "${dotName}使${target.sideName}损失$lastDamage"
        } else {
            "使${target.sideName}损失$lastDamage"
        }

    // The full DamageResult is attached as damageData alongside the text.
    onBattleInfo(
        BattleInfo(
            content = info,
            skill = skill,
            type = BattleInfoType.Damage,
            doer = doer,
            target = target,
            damageData = damage,
        ),
    )
}

fun GameCore.addSkillCastInfo(
    skillOwner: Role,
    content: String,
    skill: Skill,
) {
    onBattleInfo(
        BattleInfo(
            content = content,
            skill = skill,
            doer = skillOwner,
            type = BattleInfoType.TriggerSkill,
        ),
    )
}

/**
 * Buff gains are logged under the TriggerSkill type, like skill casts. innerTarget is named only
 * in the text, while skillOwner is set as doer and no target is attached.
 */
fun GameCore.addBuffInfo(
    skillOwner: Role,
    skill: Skill,
    innerTarget: Role,
    buff: Buff,
) {
    onBattleInfo(
        BattleInfo(
            content = "${innerTarget.sideName}获得${buff.nameInfo}",
            skill = skill,
            doer = skillOwner,
            type = BattleInfoType.TriggerSkill,
        ),
    )
}
