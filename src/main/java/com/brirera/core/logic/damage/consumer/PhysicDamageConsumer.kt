/*
 * Applies a processed hit as it is, with no further reduction.
 */
package com.brirera.core.logic.damage.consumer

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.model.damage.DamageResult
import com.brirera.core.model.damage.DamageType
import com.brirera.core.model.damage.DamageValue
import com.brirera.core.model.role.Role

class PhysicDamageConsumer(val damageType: DamageType):DamageConsumer {
    override suspend fun consumeDamage(
        field: WorkOffice,
        damage: DamageResult,
        doer: Role,
        target: Role
    ): DamageResult {
        // Works on a copy, so the caller's result is left untouched. The new DamageValue is built
        // from rawDamage, which already holds the processor's capped damage, and this copy is what
        // gets saved and returned.
        val damageResult =damage.copy(
            damageValue = DamageValue(damage.rawDamage)
        )
        saveDamageToRole(doer,target,damageResult)
        return damageResult
    }
}
