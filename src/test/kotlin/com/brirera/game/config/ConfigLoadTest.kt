/*
 * Checks the config data the app loads at start against the files under src/main/config. The
 * unpacked files must match the sources byte for byte, and each pool must hold one entry per
 * non-blank source line. Cross-references between pools must resolve. A malformed line must make
 * the load throw its parser's exception.
 */
package com.brirera.game.config

import com.brirera.core.config.UnlockConfigParser
import com.brirera.game.GameTestRunner
import com.brirera.game.application.GameApp
import com.brirera.game.application.inittask.UncompressTask
import com.brirera.game.guaji.GuaJiManager
import com.brirera.game.logic.unlock.UnlockManager
import com.brirera.game.repository.Repository
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The game data as the app loads it: GameApp's start unpacks the shipped asset (UncompressTask) and
 * ConfigManager.loadConfigs hands every pool to Repository.gameCore.
 */
@RunWith(GameTestRunner::class)
class ConfigLoadTest {
    /**
     * A getter, so every use reads Repository.gameCore at that moment rather than when the test
     * instance is built.
     */
    private val core get() = Repository.gameCore
    /**
     * A path relative to the working directory; these files are the reference that the unpacked
     * copies and the pool sizes are checked against.
     */
    private val sources = File("src/main/config")

    @Test
    fun `the shipped asset unpacks to exactly the config files`() {
        UncompressTask().execute(GameApp.instance)
        val dir = File(GameApp.instance.filesDir, "uncompress")
        val keys = ConfigManager.configLoaders.map { it.key }
        // Both sides are sorted, so order does not matter; equality means no loader's file is
        // missing and no extra file was unpacked.
        assertEquals(keys.sorted(), dir.list()!!.sorted())
        // Each file name is the assertion message, so a mismatch names the file that differs.
        keys.forEach { assertArrayEquals(it, File(sources, it).readBytes(), File(dir, it).readBytes()) }
    }

    @Test
    fun `every pool loads at start and holds the ids the code looks up`() {
        val pools = mapOf(
            "buff.txt" to core.getBuffPool(), "skill.txt" to core.skillPool,
            "talent_skill.txt" to core.talentSkillPool, "unlock.txt" to core.getUnlockPool(),
            "dungeon.txt" to core.dungeonPool, "subject.txt" to core.subjectPool, "chest.txt" to core.chestPool,
            "study.txt" to core.studyPool, "card.txt" to core.cardPool, "tcg_card.txt" to core.tcgCardPool,
            "tcg_card_type.txt" to core.tcgCardTypePool, "talent.txt" to core.talentPool,
            "level.txt" to core.roleLevelPool, "task.txt" to core.getGameTaskPool(), "idle.txt" to core.idlePool,
            "bubble.txt" to core.bubblePool,
        )
        // Blank lines are left out of the count, so a trailing newline or an empty line between
        // rows is not expected to produce an entry.
        pools.forEach { (key, pool) ->
            assertEquals(key, File(sources, key).readLines().count { it.isNotBlank() }, pool.size)
        }
        // common.txt is read by row: every tunable parses, and the first-draw card families exist
        listOf(core.limitedChestRefreshGapInHour, core.drawCardReputation, core.reputationEverySecond,
            core.initPlayerMoneySpeed, core.doubleGuajiTime, core.getNormalPassAwardCount(),
            core.getDifficultPassAwardCount(), core.get10ChestLevel(), core.get10ChestRate(),
            core.normalCardPassAwardCount, core.difficultCardPassAwardCount, core.normalCardChangeCount,
            core.rareCardChangeCount).plus((1..8).map { core.getTcgAward(it) }).forEach { assertTrue(it >= 0) }
        // Each mainId in the priority list must belong to at least one card in the card pool.
        core.priorityCardList.forEach { mainId -> assertTrue(core.cardPool.any { it.mainId == mainId }) }

        (1..20).forEach { core.getUnlockById(it) }
        // Before any stage is cleared, no card slot can be used.
        assertEquals(0, runBlocking { UnlockManager.getCanUseCardNum().first() })
        (1..100).forEach { core.getDungeonByLevel(it) }
        assertTrue(core.getDungeonByLevel(5).isBoss)
        // The level table must hold 101 rows with ids 0 through 100 in order.
        assertEquals((0..100).toList(), core.roleLevelPool.map { it.id })

        // The looked-up values are not used; the test only checks that each card's skill and its
        // next level can be reached without failing.
        core.cardPool.forEach { card ->
            card.skill
            // A card at its level limit has no next level, so nothing is looked up for it.
            if (card.level < card.levelLimit) core.getCardByMainIdAndLevel(card.mainId, card.level + 1)
        }
        assertTrue(core.cardPool.any { it.rare == 1 && it.level == 0 })
        // Each talent's talentSkill id must resolve in the talent skill pool.
        core.talentPool.forEach { core.getTalentSkillById(it.talentSkill) }
        (core.skillPool + core.talentSkillPool).forEach { skill ->
            skill.effectType.forEachIndexed { i, type -> if (type.type == 3) core.getBuffById(skill.subType[i]) }
        }
        // Skills with skillType 1 are checked as a group: at least one must be at level 1.
        val pranks = core.skillPool.filter { it.skillType == 1 }
        assertTrue(pranks.any { it.level == 1 })
        // Each one needs a talent whose mainId is its own mainId plus 99, so a skill with mainId 2
        // needs talent 101, and also a bubble that names the skill's mainId.
        pranks.forEach { prank ->
            assertTrue(core.talentPool.any { it.mainId == prank.mainId + 99 })
            assertTrue(core.bubblePool.any { it.skillId == prank.mainId })
        }

        // The eight type ids match the eight getTcgAward values checked above.
        assertEquals((1..8).toList(), core.tcgCardTypePool.map { it.id })
        core.tcgCardTypePool.forEach { type -> assertTrue(core.tcgCardPool.any { it.type == type.id }) }
        (1..5).forEach { GuaJiManager.getGuajiEffect(emptyList(), it) }
        (1..100).forEach { level ->
            assertTrue(core.chestPool.any { level in it.levelLimit[0]..it.levelLimit[1] })
            // levelLimit is an inclusive [min, max] pair; every level from 1 to 100 needs a chest
            // in range and at least three tasks in range.
            assertTrue(core.getGameTaskPool().count { level in it.levelLimit[0]..it.levelLimit[1] } >= 3)
        }
    }

    @Test
    fun `a malformed line fails the load the way its parser does`() {
        // ConfigLoader receives only the file name, so the test file has to sit in the uncompress
        // directory.
        val file = File(GameApp.instance.filesDir, "uncompress/unlock_bad.txt")
        // One well-formed unlock row of seven tab-separated fields.
        val good = "1\t名\t0\t1\t0\t0\t说明"
        // The first row ends in CRLF and is followed by an empty line, then the second row ends in
        // LF; only two rows are expected, so neither the stray \r nor the empty line becomes an
        // entry.
        file.writeText("$good\r\n\r\n$good\n")
        val loader = ConfigLoader(file.name, UnlockConfigParser())
        runBlocking { loader.loadConfig() }
        assertEquals(2, loader.config.size)

        // The fifth field, "1, 2", is not a single integer.
        file.writeText("$good\n1\t名\t0\t1\t1, 2\t0\t说明\n")
        assertThrows(NumberFormatException::class.java) {
            // runBlocking rethrows the parser's NumberFormatException as it is, so assertThrows
            // receives that exact type.
            runBlocking { ConfigLoader(file.name, UnlockConfigParser()).loadConfig() }
        }
    }
}
