/*
 * Draws one card in battle: it picks an unused card, shows its effect, retires one-shot cards,
 * counts task progress, casts the card's skill and fires the matching draw event through
 * skillChainHandler. The UI is refreshed whether or not a card was found.
 */
package com.brirera.game.repository

import com.brirera.core.logic.battle.skillChainHandler
import com.brirera.core.logic.skill.getDrawEventCardEvent
import com.brirera.core.logic.skill.getDrawPowerCardEvent
import com.brirera.core.logic.skill.getDrawWorkCardEvent
import com.brirera.core.logic.skill.isEventCard
import com.brirera.core.logic.skill.isPowerCard
import com.brirera.core.music.SoundEffect
import com.brirera.core.util.RANDOM
import com.brirera.game.datastore.increaseLongValueByKey
import com.brirera.game.logic.task.TaskEvent
import com.brirera.game.screen.effect.Effects
import com.brirera.game.util.toast

suspend fun drawCardWork() {
    Repository.gameCore.onEffect(SoundEffect.DrawCard)
    // On the first draw, an unused card whose mainId is in priorityCardList wins. If there is
    // none, or on later draws, any unused card is picked at random.
    val card = Repository.usingCard.filter { Repository.gameCore.priorityCardList.contains(it.mainId) }
        .run { if (Repository.battle.value.isFirstDraw && isNotEmpty()) shuffled(RANDOM).firstOrNull { !it.used } else null }
        ?: Repository.usingCard.shuffled(RANDOM).firstOrNull {
            !it.used
        }
    if (card == null) {
        toast("没有卡牌")
    } else {
        Effects.setCardEffect(card)
        // A grave of -1 marks the first card with the same mainId as used, so it is never drawn
        // again.
        if (card.skill.grave == -1) {
            val i = Repository.usingCard.indexOfFirst { it.mainId == card.mainId }
            if (i >= 0) {
                Repository.usingCard[i] = Repository.usingCard[i].copy(used = true)
            }
        }
        increaseLongValueByKey("game_task_progress_${TaskEvent.TASK_CARD.id}_${card.type}", 1)
        // The _0 key counts every card drawn, alongside the per-type counter above.
        increaseLongValueByKey("game_task_progress_${TaskEvent.TASK_CARD.id}_0", 1)
        Repository.battle.value.castSkill(card.skill, false)
        skillChainHandler(
            Repository.battle.value.workOffice,
            if (card.skill.isEventCard()) {
                getDrawEventCardEvent()
            } else if (card.skill.isPowerCard()) {
                getDrawPowerCardEvent()
            } else {
                getDrawWorkCardEvent()
            }
        )
    }
    gameCallback.onUIUpdate()
}
