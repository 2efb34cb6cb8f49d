/*
 * Builds the processor for a hit; every type gets a PhysicDamageProcessor, with initDamage
 * defaulting to 0 and a fresh DamageStatus.
 */
package com.brirera.core.logic.damage.processor

import com.brirera.core.model.damage.DamageStatus
import com.brirera.core.model.damage.DamageType
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill

object DamageProcessorFactory {
    fun getDamageProcessor(
        type: DamageType,
        attacker: Role,
        victim: Role,
        skill: Skill,
        initDamage: Int = 0,
        damageStatus: DamageStatus = DamageStatus()
    ): DamageProcessor
    {
        // initDamage goes before skill here, matching the constructor's parameter order.
        return PhysicDamageProcessor(
            type,attacker,victim,initDamage,skill,damageStatus
        )
    }
}
