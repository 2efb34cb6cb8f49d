/*
 * Computes a heal by scaling the initial amount with the attacker's heal rate for the skill. When
 * the victim's heals are forbidden, it logs a forbid entry and returns zero instead.
 */
package com.brirera.core.logic.heal

import com.brirera.core.GameCore
import com.brirera.core.logic.info.addForbidHealInfo
import com.brirera.core.model.heal.HealResult
import com.brirera.core.model.heal.HealStatus
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill
import kotlin.math.roundToLong

class NormalHealProcessor(
    override val attacker: Role,
    override val victim: Role,
    override val skill: Skill,
    override val initHeal: Long,
    override val healStatus: HealStatus = HealStatus(),
) : HealProcessor {

    override fun process(): HealResult {
        // Example: initHeal 100 with a heal rate of 0.25 gives 100 × 1.25 = 125.0, which rounds to
        // 125.
        val healValue = if (victim.isHealForbidden) {
            GameCore.instance.addForbidHealInfo(victim)
            0L
        } else {
            (initHeal.times(1 + attacker.getHealRate(skill))).roundToLong()
        }

        // The result keeps the unscaled initHeal next to the final healValue.
        return HealResult(
            healStatus,
            initHeal,
            "",
            skill,
            healValue,
        )
    }
}
