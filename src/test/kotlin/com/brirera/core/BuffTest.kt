/*
 * Checks the buff life cycle. A buff skill cast through doEffect creates or stacks a buff on the
 * player, and WorkOffice.updateAllBuffTurn counts timed buffs down and removes them. Each test
 * builds its own Battle, and the player's moneySpeed shows whether a buff's change is applied or
 * undone.
 */
package com.brirera.core

import com.brirera.core.config.BUFF_FILE_NAME
import com.brirera.core.model.buff.Buff
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BuffTest {
    /**
     * This template goes into the first Battle's buff pool, and the second test copies it with a
     * turn count and a value.
     */
    private val moneySpeedUp = Buff(9, "up", "", 1, 1001)

    @Test
    fun `a buff skill scales its value by the reference and stacks layers up to the skill's cap`() = runBlocking {
        val b = Battle(BUFF_FILE_NAME to listOf(moneySpeedUp))
        // 50% of company moneySpeed (40) gives 20 per layer.
        val cast = skill(effectType = 3, subType = 9, target = 2, num = 50.0, ref = "2", buffContinue = 4, buffLayer = 2)
        cast.doEffect(b.office, b.player)
        val first = b.player.allBuffList.single()
        assertEquals(20.0, first.buffValue, 0.0)
        assertEquals(4, first.continueMaxTurn)
        assertEquals(20L, b.player.currentProperty.moneySpeed)
        // Each cast adds a layer of 20, so after two casts moneySpeed reads 40. A third cast
        // leaves the layer count at the skill's buffLayer of 2.
        cast.doEffect(b.office, b.player)
        assertEquals(2, b.player.allBuffList.single().buffCurrentLayer)
        assertEquals(40L, b.player.currentProperty.moneySpeed)
        cast.doEffect(b.office, b.player)
        assertEquals(2, b.player.allBuffList.single().buffCurrentLayer)
    }

    @Test
    fun `a timed buff expires after its turns and its change is undone, an eternal one stays`() = runBlocking {
        val b = Battle()
        b.player.addBuff(b.office, b.player, moneySpeedUp.copy(continueMaxTurn = 2, buffValue = 30.0))
        b.player.addBuff(b.office, b.player, Buff(8, "forever", "", 1, 1003, buffValue = 5.0))
        // After two turn updates the two-turn buff still adds 30. The third update removes it and
        // moneySpeed drops back to 0, while buff 8, which is eternal, stays.
        repeat(2) { b.office.updateAllBuffTurn() }
        assertEquals(30L, b.player.currentProperty.moneySpeed)
        b.office.updateAllBuffTurn()
        assertEquals(0L, b.player.currentProperty.moneySpeed)
        assertEquals(listOf(8), b.player.allBuffList.map { it.id })
        assertTrue(b.player.allBuffList.single().isEternal)
    }
}
