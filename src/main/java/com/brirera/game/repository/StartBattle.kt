/*
 * Starts a battle unless the game is over. It builds a controller from the player, company and
 * turn data, clears card effects, and resets the player's reputation and buffs. Cards are prepared
 * on the game dispatcher, then a sound plays and the onboarding effect shows for brokenPauseTime
 * before the controller starts.
 */
package com.brirera.game.repository

import com.brirera.core.GameCore
import com.brirera.core.logic.turn.TurnData
import com.brirera.core.music.SoundEffect
import com.brirera.game.screen.effect.Effects
import com.brirera.game.screen.effect.brokenPauseTime
import com.brirera.game.thread.gameDispatcher

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun Repository.startBattleWork(turnData: TurnData) {
    if (gameOver.value) return
    battle.value = gameCore.createGameController(player.value, company.value, turnData)
    inGame.value = true
    Effects.cardEffects.value = null
    player.value.setFullReputation()
    player.value.allBuffList = emptyList()

    withContext(gameDispatcher) {
        startBattleCards()
    }
    GameCore.instance.onEffect(SoundEffect.NewBattle)
    Effects.onboardCompanyEffect.value = true
    // The controller only starts once this pause ends and the onboarding effect is switched off.
    delay(brokenPauseTime)
    Effects.onboardCompanyEffect.value = false
    battle.value.start()
}
