/*
 * Checks each ConfigParser against its model by parsing a row of tab-joined cells and comparing
 * the result with a hand-built model. The expected values show the conversions the parsers make:
 * comma-separated cells become lists, a 1 becomes true, and whole numbers become Long or Double
 * where the model needs them. Cell order need not match constructor order.
 */
package com.brirera.core

import com.brirera.core.config.*
import com.brirera.core.model.bubble.Bubble
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.chest.Chest
import com.brirera.core.model.common.Common
import com.brirera.core.model.dungeon.Dungeon
import com.brirera.core.model.idle.Idle
import com.brirera.core.model.level.RoleLevel
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.skill.SkillEffectType
import com.brirera.core.model.talent.Study
import com.brirera.core.model.talent.Subject
import com.brirera.core.model.talent.Talent
import com.brirera.core.model.task.GameTask
import com.brirera.core.model.tcg.TcgCard
import com.brirera.core.model.tcg.TcgCardType
import com.brirera.core.model.unlock.Unlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ConfigParserTest {
    /**
     * Joins the cells with tabs, so each cell becomes one column of the line passed to parse,
     * written out with its toString.
     */
    private fun <T> ConfigParser<T>.row(vararg cells: Any) = parse(cells.joinToString("\t"))

    @Test
    fun `each config file kind maps its columns onto the model`() {
        // In the Skill row, the icon cell comes before the three numbers that follow it in the
        // constructor. The cell "100,20" yields the Doubles 100.0 and 20.0.
        assertEquals(
            Skill(101, 1, 0, 101, 2, "n", "d%d1", 3, 50.5, listOf(1, 2), listOf(7, 8), 1,
                listOf(SkillEffectType(1), SkillEffectType(3)), listOf(0, 9), listOf(1, 2), listOf(100.0, 20.0),
                listOf("2", "0"), 3, 2, 5, 11, -1, 4, "ic", true),
            SkillConfigParser().row(101, 1, 0, 101, 2, "n", "d%d1", 3, 50.5, "1,2", "7,8", 1, "1,3", "0,9", "1,2",
                "100,20", "2,0", 3, 2, 5, "ic", 11, -1, 4, 1),
        )
        assertEquals(Card(11, 1, "n", "d", "st", 1, 2, 3, 501, 4, "ic", listOf(1, 2), 3),
            CardConfigParser().row(11, 1, "n", "d", "st", 1, 2, 3, 501, 4, "ic", "1,2", 3))
        // The padded cell " 3,5 " comes out as "3,5", so this column is trimmed.
        assertEquals(Common(18, "n", "3,5", 1), CommonConfigParser().row(18, "n", " 3,5 ", 1))
        assertEquals(Bubble(1, "hi", 101, 2), BubbleConfigParser().row(1, "hi", 101, 2))
        assertEquals(Buff(9, "n", "d", 2, 1001), BuffConfigParser().row(9, "n", "d", 2, 1001))
        // The uuid is not among the ten cells, so the parsed Chest's uuid is replaced with "" to
        // match the expected one before the two are compared.
        assertEquals(
            Chest(3, "n", listOf(1, 4), listOf(2, 9), "p", 5, listOf(1, 2), listOf(3, 4), listOf(5, 6), "p10", uuid = ""),
            ChestConfigParser().row(3, "n", "1,4", "2,9", "p", 5, "1,2", "3,4", "5,6", "p10").copy(uuid = ""),
        )
        assertEquals(Dungeon(5, "n", 5000L, 60, 300L, 20, 2, 1, listOf(7), listOf(8, 9), 30, true),
            DungeonConfigParser().row(5, "n", 5000, 60, 300, 20, 2, 1, "7", "8,9", 30, 1))
        assertEquals(RoleLevel(2, 100L, 300L), LevelConfigParser().row(2, 100, 300))
        assertEquals(Study(1, "n", "d", listOf(1, 2), listOf(3, 6), 50, 4, "ic", 2),
            StudyConfigParser().row(1, "n", "d", "1,2", "3,6", 50, 4, "ic", 2))
        assertEquals(Subject(1, 2, 3, "n", 9, 100, "ic", "lv"), SubjectConfigParser().row(1, 2, 3, "n", 9, 100, "ic", "lv"))
        assertEquals(Talent(1, 2, "n", listOf(1), listOf(5), 3, 9, 301, 40, "ic"),
            TalentConfigParser().row(1, 2, "n", "1", "5", 3, 9, 301, 40, "ic"))
        assertEquals(TcgCard(1, 2, "n", "p", 3), TcgCardConfigParser().row(1, 2, "n", "p", 3))
        // 3000000000 is beyond Int range, so this column has to be read as a Long.
        assertEquals(TcgCardType(1, "n", 100, 1.5, 20, 3000000000L), TcgCardTypeConfigParser().row(1, "n", 100, 1.5, 20, 3000000000L))
        assertEquals(Unlock(1, "n", 0, 2, listOf(3, 5), listOf(1), "d"), UnlockConfigParser().row(1, "n", 0, 2, "3,5", "1", "d"))
        assertEquals(GameTask(1, "d", 2, 3, 4, listOf(5, 9)), GameTaskConfigParser().row(1, "d", 2, 3, 4, "5,9"))
        assertEquals(Idle(1, 2, 3, 4, 5, 6, "d", "cd", "ic"), IdleConfigParser().row(1, 2, 3, 4, 5, 6, "d", "cd", "ic"))
    }

    @Test
    fun `a short line throws IndexOutOfBoundsException`() {
        // This line has two cells where a Buff row has five, so the parser fails on the missing
        // columns instead of filling in defaults.
        assertThrows(IndexOutOfBoundsException::class.java) { BuffConfigParser().parse("9\tname") }
    }
}
