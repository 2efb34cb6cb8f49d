/*
 * Sets difficulty 1 before newGame, waits until the battle thread has passed turn 1, then checks
 * the level, title, difficulty and company id.
 */
package com.brirera.game.battle

import com.brirera.game.GameTestRunner
import com.brirera.game.repository.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The hard mode button's run starts fifty stages deeper, at dungeon 51, shown as stage 1. */
@RunWith(GameTestRunner::class)
class HardModeTest {
    @Test
    fun hardModeStartsAtItsOwnStage() {
        fastBattle()
        Repository.difficulty.value = 1
        Repository.newGame()
        await("the hard battle") { Repository.inGame.value && Repository.battle.value.workOffice.turn > 1 }
        assertEquals(51, Repository.dungeonProgress.value.level)
        assertEquals("1", Repository.dungeonProgress.value.getDisplayTitle())
        assertEquals(1, Repository.difficulty.value)
        assertEquals(51, Repository.company.value.id)
        // A log entry naming the hard company shows that the battle start was logged for it.
        assertTrue(Repository.battleInfo.any { it.content.contains(Repository.company.value.name) })
    }
}
