/*
 * Starts a run from scratch: it wipes saved progress and battle info, builds the player and
 * company from the chosen level's dungeon config, then passes them with a fresh TurnData to
 * continueGame.
 */
package com.brirera.game.repository

import com.brirera.core.logic.turn.TurnData
import com.brirera.game.debug.DebugManager
import com.brirera.game.model.DungeonProgress

//开始游戏
suspend fun Repository.newGameWork() {
    Repository.clearGameProgress()
    battleInfo.clear()
    var dungeonProgress = if (DebugManager.debug) {
        DungeonProgress(DebugManager.stage.value.toInt())
    } else {
        DungeonProgress()
    }
    // Difficulty 1 starts 50 levels higher, so the config lookup below uses the shifted level.
    if (difficulty.value == 1) {
        dungeonProgress = dungeonProgress.copy(level = dungeonProgress.level + 50)
    }
    val dungeonConfig = gameCore.getDungeonByLevel(dungeonProgress.level)

    val player = createNewPlayer(dungeonConfig)
    val company = createNewCompany(dungeonConfig)

    continueGame(player, company, dungeonProgress, TurnData())
}
