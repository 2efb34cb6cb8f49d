/*
 * Contract for a suspending step that applies a computed HealResult from doer to target within a
 * WorkOffice and returns the applied result.
 */
package com.brirera.core.logic.heal

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.model.heal.HealResult
import com.brirera.core.model.role.Role

interface HealConsumer {

    suspend fun consumeHeal(field: WorkOffice, heal: HealResult, doer: Role, target: Role): HealResult
}
