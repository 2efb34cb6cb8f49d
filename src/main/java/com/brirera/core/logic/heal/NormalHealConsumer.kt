/*
 * Applies a computed heal to the target in three steps. It reports the money change to GameCore,
 * adds the heal value to the target's current money, and then logs a heal entry.
 */
package com.brirera.core.logic.heal

import com.brirera.core.GameCore
import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.identifier.CompanyIdentifier
import com.brirera.core.logic.info.addHealInfo
import com.brirera.core.model.heal.HealResult
import com.brirera.core.model.role.Role

class NormalHealConsumer : HealConsumer {

    override suspend fun consumeHeal(field: WorkOffice, heal: HealResult, doer: Role, target: Role): HealResult {
        // The returned result is a copy of the input with the same heal value.
        val finalHeal = heal.healValue
        val processedHeal = heal.copy(healValue = finalHeal)

        // Money gained by the target is money lost by the company, or an income for the player
        if (target.roleIdentifier is CompanyIdentifier) {
            GameCore.instance.onCompanyMoneyLose(finalHeal)
        } else {
            GameCore.instance.onPlayerMoneyIncrease(finalHeal)
        }
        // The heal value is added unchanged, so a zero heal from a forbidden target leaves the
        // money as it was.
        target.setCurrentMoney(target.currentProperty.money + finalHeal)
        GameCore.instance.addHealInfo(heal.healSkill, doer, target, finalHeal)

        return processedHeal
    }
}
