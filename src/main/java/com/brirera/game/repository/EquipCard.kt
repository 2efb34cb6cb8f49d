/*
 * Equips a card when the usable-card limit allows, otherwise shows a limit-reached toast.
 */
package com.brirera.game.repository

import com.brirera.core.model.skill.Card
import com.brirera.game.datastore.setListObject
import com.brirera.game.logic.unlock.UnlockManager
import com.brirera.game.util.toast
import kotlinx.coroutines.flow.first

//装备卡片
suspend fun equipCardWork(card: Card) {
    // The comparison is strict, so with a limit of 3 and 3 cards already in use, the toast is
    // shown.
    if (UnlockManager.getCanUseCardNum().first() > Repository.cards.filter { it.using }.size) {
        Repository.cards.indexOfFirst { it.mainId == card.mainId }.let {
            if (it >= 0) {
                Repository.cards[it] = Repository.cards[it].copy(using = true)
            }
        }
        // Saves the whole list even when no card matched the mainId.
        setListObject("key_cards", Repository.cards.toList(), Card::class.java)
    } else {
        toast("达到可用卡牌上限，无法继续使用")
    }
}
