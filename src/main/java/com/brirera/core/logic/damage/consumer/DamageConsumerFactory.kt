/*
 * Picks the consumer for a damage type; every type gets a PhysicDamageConsumer holding that type.
 */
package com.brirera.core.logic.damage.consumer

import com.brirera.core.model.damage.DamageType

object DamageConsumerFactory {
    fun getDamageConsumer(damageType: DamageType): DamageConsumer
    {
        return PhysicDamageConsumer(damageType)
    }
}
