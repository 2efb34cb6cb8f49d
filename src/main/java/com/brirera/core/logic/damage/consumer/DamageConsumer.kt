package com.brirera.core.logic.damage.consumer

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.model.damage.DamageResult
import com.brirera.core.model.role.Role

/**
 * Books a processed hit on the target and returns the result as it was actually applied.
 */
interface DamageConsumer {
    suspend fun consumeDamage(
        field: WorkOffice,
        damage: DamageResult,
        doer: Role,
        target: Role
    ): DamageResult
}
