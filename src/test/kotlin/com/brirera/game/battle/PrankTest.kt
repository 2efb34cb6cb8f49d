package com.brirera.game.battle

import com.brirera.game.BubbleManager
import com.brirera.game.GameTestRunner
import com.brirera.game.logic.speed.GameSpeedManager
import com.brirera.game.repository.Repository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The first prank (摸鱼, cooldown 2) cast from the prank bar hits the company, counts the prank
 * task and shows its bubble; cast again at once it does nothing, and after its cooldown turns it
 * hits again. The game is paused (speed button) around each cast so no turn runs in between.
 */
@RunWith(GameTestRunner::class)
class PrankTest {
    private fun pause() {
        GameSpeedManager.nextSpeed()
        assertTrue(GameSpeedManager.isStop)
        val office = Repository.battle.value.workOffice
        var turn: Int
        do {
            turn = office.turn
            Thread.sleep(500)
        } while (office.turn != turn)
    }

    @Test
    fun prankCastsAndRespectsItsCooldown() = runBlocking {
        fastBattle()
        Repository.newGame()
        await("a running battle") { Repository.inGame.value && Repository.battle.value.workOffice.turn > 1 }
        val office = Repository.battle.value.workOffice
        val prank = Repository.usingPranks.first()
        assertEquals(101, prank.mainId)
        assertEquals(2, prank.coolDown)

        pause()
        val before = office.company.currentProperty.money
        Repository.usePrank(Repository.usingPranks.first())
        val after = office.company.currentProperty.money
        assertTrue("$before -> $after", after < before)
        assertEquals(-1, Repository.usingPranks.first().currentCoolDown)
        awaitStored("game_task_progress_1_101") { it == 1L }
        await("the prank's bubble") { BubbleManager.showBubble1.value != null }
        assertEquals(101, BubbleManager.showBubble1.value!!.skillId)

        Repository.usePrank(Repository.usingPranks.first())
        assertEquals(after, office.company.currentProperty.money)

        val turn = office.turn
        GameSpeedManager.nextSpeed()
        await("the cooldown turns") { office.turn >= turn + 3 }
        pause()
        assertTrue(Repository.usingPranks.first().currentCoolDown >= 2)
        val again = office.company.currentProperty.money
        Repository.usePrank(Repository.usingPranks.first())
        assertTrue(office.company.currentProperty.money < again)
    }
}
