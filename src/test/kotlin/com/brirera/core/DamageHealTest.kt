/*
 * Checks damage and heal outcomes. It covers the DamageProcessorFactory result for a 100-point
 * physical hit under crit and defensive buffs, and the money a damage or heal skill moves through
 * doEffect. Buffs are placed by assigning allBuffList, which replaces the previous list.
 */
package com.brirera.core

import com.brirera.core.logic.damage.processor.DamageProcessorFactory
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.damage.DamageType
import com.brirera.core.model.info.BattleInfoType
import com.brirera.core.model.property.Property
import com.brirera.core.model.role.Role
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DamageHealTest {
    /**
     * effectTypeId defaults to the id, so buff(2005) has effect type 2005 as well.
     */
    private fun buff(id: Int, effectTypeId: Int = id, value: Double = 1.0) = Buff(id, "b$id", "", 1, effectTypeId, buffValue = value)

    @Test
    fun `damage is raised by crit and zeroed by immunity or holy shield, then capped per hit`() {
        val b = Battle()
        // Each hit builds a fresh processor for the default skill with a base of 100.
        fun hit(attacker: Role = b.player, victim: Role = b.company) =
            DamageProcessorFactory.getDamageProcessor(DamageType.Physic, attacker, victim, skill(), 100).process()
        assertEquals(100, hit().rawDamage)
        b.player.currentProperty = Property(fatalRate = 100.0)
        val crit = hit()
        // With fatalRate 100, every hit crits, raising 100 to 150. The rate stays set for the
        // later hits, so the 50 asserted below is the per-hit cap applied to a 150 hit.
        assertEquals(150, crit.rawDamage)
        assertTrue(crit.damageStatus.isFatal)
        b.company.allBuffList = listOf(buff(7, 2007))
        assertEquals(0, hit().rawDamage)
        b.company.allBuffList = listOf(buff(2005))
        assertEquals(0, hit().rawDamage)
        b.company.allBuffList = listOf(buff(9, 2009, 50.0))
        assertEquals(50, hit().rawDamage)
    }

    @Test
    fun `a damage skill books the hit on the target and a holy shield charge absorbs one hit`() = runBlocking {
        val b = Battle()
        // Two shield charges; the 5037 boost applies to other shields, not to the holy shield.
        b.company.allBuffList = listOf(buff(2005, value = 2.0), buff(5037, value = 100.0))
        val hit = skill(effectType = 1, target = 1, num = 100.0)
        hit.doEffect(b.office, b.player)
        // The first hit uses one of the two charges, so money stays at 1000. By the third hit no
        // charge is left, and it takes 100, reported as -100.
        assertEquals(1000L, b.company.currentProperty.money)
        assertTrue(b.company.hasHolyShield())
        hit.doEffect(b.office, b.player)
        hit.doEffect(b.office, b.player)
        assertEquals(900L, b.company.currentProperty.money)
        assertEquals(listOf(0L, 0L, -100L), b.callback.moneyEvents)
        assertEquals(100, b.callback.infos.last().damageData!!.damageValue.finalDamage)
    }

    @Test
    fun `a heal skill adds money unless the target is heal forbidden`() = runBlocking {
        val b = Battle()
        val heal = skill(effectType = 2, target = 2, num = 80.0)
        heal.doEffect(b.office, b.player)
        assertEquals(80L, b.player.currentProperty.money)
        b.player.allBuffList = listOf(buff(3012))
        heal.doEffect(b.office, b.player)
        assertEquals(80L, b.player.currentProperty.money)
        // The blocked heal is still reported to the callback, as 0.
        assertEquals(listOf(80L, 0L), b.callback.moneyEvents)
        assertTrue(b.callback.infos.any { it.type == BattleInfoType.Heal && it.content.contains("禁止收入") })
    }
}
