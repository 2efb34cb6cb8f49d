/*
 * Finishes a stage after the current company is broken: it saves the advanced progress and turn
 * data, may upload a record, plays the win effect and pauses, then builds an Award from the
 * dungeon at the current level. The next stage starts through the award's action once its dialog
 * is handled, or directly when the award is empty. On the last game it ends with onGameOver(true)
 * instead of moving on.
 */
package com.brirera.game.repository

import com.brirera.core.GameCore
import com.brirera.core.logic.turn.TurnData
import com.brirera.core.model.info.BattleInfo
import com.brirera.core.music.SoundEffect
import com.brirera.game.api.RetrofitModel
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.increaseLongValueByKey
import com.brirera.game.datastore.setLongValueIfBiggerByKey
import com.brirera.game.datastore.setObject
import com.brirera.game.logic.GuideManager
import com.brirera.game.logic.LevelManager
import com.brirera.game.logic.award.Award
import com.brirera.game.logic.task.TaskEvent
import com.brirera.game.model.DungeonProgress
import com.brirera.game.model.GameRecord
import com.brirera.game.screen.effect.Effects
import com.brirera.game.screen.effect.brokenPauseTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

suspend fun brokeOneCompanyWork() {
    gameCallback.onBattleInfo(BattleInfo("恭喜你成功搞垮了${Repository.company.value.name}\n\n"))
    // Persists the result of nextStage() rather than the current progress, so a reload resumes
    // after this stage even though Repository itself moves on only later.
    setObject("key_game_progress", Repository.dungeonProgress.value.nextStage(), DungeonProgress::class.java)
    setObject("key_turn_data", Repository.battle.value.workOffice.turnData, TurnData::class.java)
    if (Repository.dungeonProgress.value.level > 20) {
        // The upload is fire-and-forget on IO and is never awaited; with no objectId the block
        // returns null and nothing is posted.
        GameApp.globalScope.async(Dispatchers.IO) {
            val userId = GameApp.instance.objectId ?: return@async null
            val gameRecord = GameRecord(
                userId,
                GameApp.instance.userName ?: "",
                GameApp.instance.avatarUrl ?: "",
                LevelManager.getLevel(),
                Repository.difficulty.value,
                Repository.dungeonProgress.value.level
            )
            RetrofitModel.postGameRecord(gameRecord)
        }
    }
    Repository.drawCardEnabled.value = false
    GameCore.instance.onEffect(SoundEffect.BattleWin)
    Effects.brokeCompanyEffect.value = true
    delay(brokenPauseTime)
    GuideManager.onBrokeOneCompany()
    increaseLongValueByKey("game_task_progress_${TaskEvent.TASK_BROKE_COMPANY.id}", 1)
    val dungeon = Repository.gameCore.getDungeonByLevel(Repository.dungeonProgress.value.level)
    setLongValueIfBiggerByKey("pass_level", dungeon.id.toLong())
    // Special reward cards are only granted (and auto-equipped) on the first clears
    val first = getLongFlowByKey("key_first_equip", 0).first() < 2
    val award = Award(
        exp = dungeon.rewardExp,
        money = dungeon.reward[0],
        talent = dungeon.reward[1],
        cards = if (first) dungeon.rewardSpecial.filter { it != 0 } else listOf(),
        action = if (!Repository.isLastGame()) ({ Repository.nextStage() }) else ({})
    )
    Repository.gainAward(award)
    if (first && award.cards.isNotEmpty()) {
        Repository.cards.takeLast(10).forEach {
            Repository.equipCard(it)
        }
        increaseLongValueByKey("key_first_equip", 1)
    }
    if (Repository.isLastGame()) {
        Repository.onGameOver(true)
    }
    // A non-empty award defers advancing to award.action, run from the dialog; an empty one
    // advances here unless this was the last game.
    if (!award.isEmpty()) {
        Dialogs.awardDialog.value = award
    } else {
        if (!Repository.isLastGame()) Repository.nextStage()
    }
}
