/*
 * Checks two things: trigger, which rolls the rate and then tests the condition list against the
 * WorkOffice, using logic 1 for all and 2 for any; and getReference, which turns reference strings
 * into numbers taken from roles, buffs and the callback's pranks.
 */
package com.brirera.core

import com.brirera.core.config.SKILL_FILE_NAME
import com.brirera.core.logic.identifier.PlayerIdentifier
import com.brirera.core.logic.skill.getDrawEventCardEvent
import com.brirera.core.logic.skill.getReference
import com.brirera.core.logic.skill.trigger
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.property.Property
import com.brirera.core.model.skill.Card
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SkillTriggerTest {
    private val eventCard = skill(id = 201, skillType = 2, cardType = 1)

    @Test
    fun `buff and reputation conditions combine by the all or any logic, after the rate roll`() {
        val b = Battle()
        b.player.allBuffList = listOf(Buff(7, "b", "", 1, 1001, buffCurrentLayer = 2))
        fun t(cond: List<Int>, num: List<Int>, logic: Int = 1, rate: Double = 100.0) =
            skill(cond = cond, condNum = num, logic = logic, rate = rate).trigger(b.office, null)
        assertTrue(t(listOf(1), listOf(7)))
        assertFalse(t(listOf(-1), listOf(7)))
        assertFalse(t(listOf(2), listOf(7)))
        assertTrue(t(listOf(102), listOf(7)))
        assertFalse(t(listOf(103), listOf(7)))
        assertTrue(t(listOf(3), listOf(60)))
        // Condition 1 passes on its own and condition 3 at 50 does not, so all fails and any
        // passes.
        assertFalse(t(listOf(1, 3), listOf(7, 50)))
        assertTrue(t(listOf(1, 3), listOf(7, 50), logic = 2))
        // With no conditions, all holds vacuously and any holds for none.
        assertTrue(t(emptyList(), emptyList()))
        assertFalse(t(emptyList(), emptyList(), logic = 2))
        // Rate 0 fails the roll whatever the conditions say. With easySkill on, the same call
        // passes.
        assertFalse(t(listOf(1), listOf(7), rate = 0.0))
        b.callback.easySkill = true
        assertTrue(t(listOf(1), listOf(7), rate = 0.0))
    }

    @Test
    fun `count conditions read casts, draws, cards in play and the triggering draw`() {
        val b = Battle(SKILL_FILE_NAME to listOf(eventCard))
        fun t(cond: Int, num: Int = 2, by: com.brirera.core.model.skill.Skill? = null) =
            skill(cond = listOf(cond), condNum = listOf(num)).trigger(b.office, by)
        // With two casts saved, condition 7 at 2 passes; after a third cast it fails.
        repeat(2) { b.office.saveCastSkills(PlayerIdentifier(), eventCard) }
        assertTrue(t(7))
        assertTrue(t(10))
        b.office.saveCastSkills(PlayerIdentifier(), eventCard)
        assertFalse(t(7))
        b.office.increaseDrawCardCount()
        // Condition 13 at 2 fails after one draw and passes after two.
        assertFalse(t(13))
        b.office.increaseDrawCardCount()
        assertTrue(t(13))
        assertFalse(t(15, 1))
        b.callback.usingCards += Card(1, cardSkill = 201)
        assertTrue(t(15, 1))
        // Condition 41 passes only when the triggering skill is the one from
        // getDrawEventCardEvent, not the event card itself.
        assertTrue(t(41, by = getDrawEventCardEvent()))
        assertFalse(t(41, by = eventCard))
    }

    @Test
    fun `references read role values, prank numbers and buff layers, folded left to right`() = runBlocking {
        val b = Battle()
        b.player.currentProperty = Property(moneySpeed = 30, reputationSpeed = 5)
        b.player.allBuffList = listOf(Buff(7, "b", "", 1, 1001, buffCurrentLayer = 3))
        b.callback.pranks = listOf(skill(num = 12.0), skill(id = 2, num = 0.0).run { copy(effectNum = listOf(0.0, 8.0)) })
        fun ref(r: String) = runBlocking { getReference(r, b.office) }
        assertEquals(40.0, ref("2"), 0.0)
        assertEquals(10.0, ref("abs1-2"), 0.0)
        // Reference "2" gives 40 and "9" gives 100, so 0.7 can only be (30 + 40) / 100. That means
        // operators fold left to right without precedence and "1" is 30, which makes "abs1-2"
        // equal |30 - 40| = 10.
        assertEquals(0.7, ref("1+2/9"), 1e-9)
        assertEquals(250.0, ref("5*6"), 0.0)
        assertEquals(100.0, ref("9"), 0.0)
        assertEquals(1000.0, ref("4"), 0.0)
        // The 20 is 12 from the first prank plus 8 from the second prank's second effect number.
        assertEquals(20.0, ref("11+22"), 0.0)
        // Gives 3, the layer count of buff 7.
        assertEquals(3.0, ref("10007"), 0.0)
    }
}
