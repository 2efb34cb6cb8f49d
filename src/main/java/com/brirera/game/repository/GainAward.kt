/*
 * Applies each part of an award: positive amounts are added to stored counters, experience runs
 * through level-up checks, and granted cards join the repository lists and are saved. Skill cards
 * are saved once per card, while TCG card saves are debounced into one delayed job.
 */
package com.brirera.game.repository

import com.brirera.core.model.skill.Card
import com.brirera.core.model.tcg.TcgCardsObject
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.increaseLongValueByKey
import com.brirera.game.datastore.setListObject
import com.brirera.game.datastore.setObject
import com.brirera.game.logic.LevelManager
import com.brirera.game.logic.award.Award
import com.brirera.game.logic.task.TaskEvent
import com.brirera.game.thread.gameDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun gainAwardWork(award: Award) {
    if (award.money > 0) {
        increaseLongValueByKey("key_money", award.money.toLong())
        // Money gained also advances the total-money task progress counter.
        increaseLongValueByKey("game_task_progress_${TaskEvent.TASK_TOTAL_MONEY.id}",
            award.money.toLong())
    }
    if (award.talent > 0) {
        increaseLongValueByKey("key_talent_point", award.talent.toLong())
    }
    if (award.exp > 0) {
        LevelManager.gainExpAndCheckLevelUp(award.exp)
        // Bumping updateId creates a distinct player value so observers of player see the change.
        Repository.player.value = Repository.player.value.copy(updateId = Repository.player.value.updateId + 1)
    }
    award.cards.forEach {
        val card = Repository.gameCore.getCardById(it)
        Repository.gainCard(card)
        setListObject("key_cards", Repository.cards.toList(), Card::class.java)
    }
    award.tcgCards.forEach {
        val card = Repository.gameCore.getTcgCardById(it)
        Repository.gainTcgCard(card)
        // Cancelling the pending job before starting a new one means several TCG cards gained
        // within a second trigger only one save of the final list.
        Repository.tcgCardSaveJob?.cancel()
        Repository.tcgCardSaveJob = GameApp.globalScope.async(gameDispatcher) {
            delay(1000)
            Timber.e("real job")
            val tcgCardsObject = Repository.tcgCards.toTcgCardsObject()
            setObject("key_tcg_cards", tcgCardsObject, TcgCardsObject::class.java)
        }
    }
    if (award.normalPackage > 0) {
        increaseLongValueByKey("key_normal_package", award.normalPackage.toLong())
    }
    if (award.rarePackage > 0) {
        increaseLongValueByKey("key_rare_package", award.rarePackage.toLong())
    }
}
