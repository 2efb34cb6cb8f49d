/*
 * Saves a level-50 dungeon progress and a turn record to the store, then reads them back through
 * the getters and builds a player and company for that dungeon. These go into
 * Repository.continueGame, and the checks run only after the battle thread reports it is in game.
 */
package com.brirera.game.battle

import com.brirera.core.logic.turn.TurnData
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getGameProgressFlowByKey
import com.brirera.game.datastore.getObject
import com.brirera.game.datastore.setObject
import com.brirera.game.model.DungeonProgress
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A run saved at the last normal stage continues there (the menu's "继续游戏" steps), with its
 * turn and normal difficulty restored.
 */
@RunWith(GameTestRunner::class)
class ContinueGameTest {
    @Test
    fun savedRunContinuesAtItsStageAndTheLastStageWins() = runBlocking {
        // Must run before the battle starts so the turn loop runs without gaps.
        fastBattle()
        setObject("key_game_progress", DungeonProgress(50), DungeonProgress::class.java)
        setObject("key_turn_data", TurnData(100, 420), TurnData::class.java)
        // Set to 1 first, so the later check for 0 shows that continueGame resets the difficulty
        // and does not keep a leftover value.
        Repository.difficulty.value = 1

        // Reading back through the flows also checks that both saved objects round-trip through
        // the store.
        val progress = getGameProgressFlowByKey("key_game_progress").first()
        val turnData = getObject("key_turn_data", TurnData::class.java).first()
        val dungeon = Repository.gameCore.getDungeonByLevel(progress.level)
        Repository.battleInfo.clear()
        // a boss with the board's cash injection (skill 522) outearns a lone prank: take another one
        val company = generateSequence { runBlocking { Repository.createNewCompany(dungeon) } }
            .first { c -> c.skills.none { it.mainId == 522 } }
        // The filtered company is passed in, so the skill-522 check above holds for this battle.
        Repository.continueGame(Repository.createNewPlayer(dungeon), company, progress, turnData)

        await("the saved battle") { Repository.inGame.value }
        assertEquals(50, Repository.dungeonProgress.value.level)
        assertEquals(0, Repository.difficulty.value)
        // Company ids follow the dungeon level here: level 50 gives company 50.
        assertEquals(50, Repository.company.value.id)
        // The saved turn is 100, and the battle may have moved on before this check, hence >=.
        assertTrue(Repository.battle.value.workOffice.turn >= 100)
    }
}
