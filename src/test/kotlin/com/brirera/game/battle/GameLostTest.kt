/*
 * Runs two losses in one test: a run continued near the turn limit, then a fresh run stopped by
 * hand. Each loss is checked through the lose dialog, the absent win and award dialogs, and the
 * inGame flag.
 */
package com.brirera.game.battle

import com.brirera.core.logic.turn.TurnData
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getGameProgressFlowByKey
import com.brirera.game.datastore.setObject
import com.brirera.game.logic.GuideManager
import com.brirera.game.model.DungeonProgress
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The two ways to lose: the last turn passes with the company standing, and the player quits the
 * stage (the quit dialog's confirm). Both end the battle with the lose dialog.
 */
@RunWith(GameTestRunner::class)
class GameLostTest {
    @Test
    fun runningOutOfTurnsAndSurrenderLose() = runBlocking {
        fastBattle()
        // a run saved five turns before its end
        setObject("key_game_progress", DungeonProgress(3), DungeonProgress::class.java)
        val dungeon = Repository.gameCore.getDungeonByLevel(3)
        Repository.continueGame(Repository.createNewPlayer(dungeon), Repository.createNewCompany(dungeon),
            DungeonProgress(3), TurnData(415, 420))
        // Waits on the lose dialog, which is raised when the game ends.
        await("the lost game") { Dialogs.gameLoseDialog.value }
        // The saved TurnData(415, 420) runs up to its limit of 420.
        assertEquals(420, Repository.battle.value.workOffice.turn)
        assertFalse(Repository.battle.value.workOffice.company.isDeath)
        assertFalse(Repository.inGame.value)
        assertNull(Dialogs.gameWinDialog.value)
        assertNull(Dialogs.awardDialog.value)
        // A loss resets the stored progress to level 1; the write is waited for because it lands
        // in the background.
        await("the cleared save") { runBlocking { getGameProgressFlowByKey("key_game_progress").first().level == 1 } }

        // The dialog from the first loss is cleared by hand so the second assertion cannot pass on
        // a stale value.
        Dialogs.gameLoseDialog.value = false
        GuideManager.completeGuide()
        Repository.newGame()
        // Turn above 2 shows the battle thread is really looping before it is stopped.
        await("a running battle") { Repository.inGame.value && Repository.battle.value.workOffice.turn > 2 }
        // Terminate comes before onGameOver, so no further turn can run after the loss is
        // recorded.
        Repository.battle.value.terminate()
        Repository.onGameOver(false)
        assertTrue(Dialogs.gameLoseDialog.value)
        assertFalse(Repository.inGame.value)
        // The turn stays the same across one second only if terminate stopped the battle thread.
        val turn = Repository.battle.value.workOffice.turn
        Thread.sleep(1000)
        assertEquals(turn, Repository.battle.value.workOffice.turn)
        assertFalse(Repository.battle.value.workOffice.company.isDeath)
        assertNull(Dialogs.gameWinDialog.value)
    }
}
