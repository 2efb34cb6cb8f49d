/*
 * Holds one hit's inputs behind the DamageProcessor getters. In process, it fills the status flags
 * from the attacker and victim, then runs the shared calculation.
 */
package com.brirera.core.logic.damage.processor

import com.brirera.core.model.damage.DamageResult
import com.brirera.core.model.damage.DamageStatus
import com.brirera.core.model.damage.DamageType
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill

class PhysicDamageProcessor(
    private val damageType: DamageType,
    private val attacker: Role,
    private val victim: Role,
    private val initDamage: Int,
    private val skill: Skill,
    private val initDamageStatus: DamageStatus
) : DamageProcessor {
    override fun getDamageType(): DamageType {
        return damageType
    }

    override fun getAttacker(): Role {
        return attacker
    }

    override fun getVictim(): Role {
        return victim
    }

    override fun getInitDamage(): Int {
        return initDamage
    }

    override fun getSkill(): Skill {
        return skill
    }

    override fun getInitDamageStatus(): DamageStatus {
        return initDamageStatus
    }

    override fun process():DamageResult {
        // copy keeps the other fields of the given status but overwrites these three. Any isFatal,
        // isImmune or isHolyShield passed in through the factory is therefore replaced by the
        // roles' current answers.
        val updatedDamageStatus = getInitDamageStatus().copy(
            isFatal = getAttacker().isFatal(this.getSkill()),
            isImmune = getVictim().isDamageImmune(),
            isHolyShield = getVictim().hasHolyShield()
        )
        return innerProcess(updatedDamageStatus)
    }
}
