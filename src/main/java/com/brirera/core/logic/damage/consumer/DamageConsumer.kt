/*
 * Declares the step that applies a processed DamageResult to its target. It also provides a helper
 * that records a landed hit: the helper reports the money change to GameCore, spends the target's
 * holy shield, lowers the target's money and logs the damage info.
 */
@file:JvmName("DamageConsumerKt")

package com.brirera.core.logic.damage.consumer

import com.brirera.core.GameCore
import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.identifier.CompanyIdentifier
import com.brirera.core.logic.info.addDamageInfo
import com.brirera.core.model.damage.DamageResult
import com.brirera.core.model.role.Role

interface DamageConsumer {
    suspend fun consumeDamage(
        field: WorkOffice,
        damage: DamageResult,
        doer: Role,
        target: Role
    ): DamageResult
}

fun saveDamageToRole(
    doer: Role,
    target: Role,
    damageResult: DamageResult
) {
    if (target.roleIdentifier is CompanyIdentifier){
        // finalDamage is negated, so 30 damage is reported as -30. The report goes to the company
        // side for a CompanyIdentifier target and to the player side otherwise.
        GameCore.instance.onCompanyMoneyLose(-damageResult.damageValue.finalDamage.toLong())
    } else {
        GameCore.instance.onPlayerMoneyIncrease(-damageResult.damageValue.finalDamage.toLong())
    }
    target.reduceHolyShield()
    target.setCurrentMoney(target.currentProperty.money - damageResult.damageValue.finalDamage)
    GameCore.instance.addDamageInfo(damageResult, doer,target)
}
