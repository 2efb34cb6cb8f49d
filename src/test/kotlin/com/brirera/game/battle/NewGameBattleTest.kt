package com.brirera.game.battle

import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getGameProgressFlowByKey
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.logic.GuideManager
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A fresh run on a first start: turns run until the first company is broken, the stage award is
 * shown and given, and taking it (the award dialog's button) starts stage 2 with a new company.
 */
@RunWith(GameTestRunner::class)
class NewGameBattleTest {
    @Test
    fun newGameBreaksTheCompanyGivesTheAwardAndStartsTheNextStage() = runBlocking {
        fastBattle()
        Repository.difficulty.value = 0
        Repository.newGame()
        await("the first battle") { Repository.inGame.value }
        assertEquals(1, Repository.dungeonProgress.value.level)
        assertEquals(1, Repository.company.value.id)
        assertEquals(600L, Repository.company.value.currentProperty.money)

        await("the company to break") { Dialogs.awardDialog.value != null }
        assertTrue(Repository.battle.value.workOffice.company.isDeath)
        assertTrue(Repository.battle.value.workOffice.turn > 2)
        assertFalse(Dialogs.gameLoseDialog.value)
        val award = Dialogs.awardDialog.value!!
        // dungeon 1: reward 100 money, 1 talent point, 10 exp, and its 15 special cards on a first
        // clear, of which as many are equipped as the pass now allows (5)
        assertEquals(100, award.money)
        assertEquals(1, award.talent)
        assertEquals(10, award.exp)
        assertEquals(15, award.cards.size)
        await("the award cards") { Repository.cards.size == 15 && Repository.cards.count { it.using } == 5 }
        awaitStored("key_talent_point") { it == 1L }
        awaitStored("key_money") { it >= 100L }
        assertEquals(1L, getLongFlowByKey("pass_level").first())
        awaitStored("game_task_progress_5") { it == 1L }
        assertEquals(2, getGameProgressFlowByKey("key_game_progress").first().level)
        // the stage waits for the award to be taken
        assertEquals(1, Repository.dungeonProgress.value.level)

        GuideManager.completeGuide()
        Dialogs.awardDialog.value = null
        award.action()
        await("the next stage") { Repository.company.value.id == 2 && Repository.inGame.value }
        assertEquals(2, Repository.dungeonProgress.value.level)
        assertFalse(Repository.company.value.isDeath)
        // the move is logged with the new salary: the base 100 plus dungeon 2's 10
        val name = Repository.company.value.name
        assertTrue(Repository.battleInfo.any { it.content.contains("跳槽到了$name") && it.content.endsWith("110") })
        val turn = Repository.battle.value.workOffice.turn
        await("a turn of the next stage") { Repository.battle.value.workOffice.turn > turn }
    }
}
