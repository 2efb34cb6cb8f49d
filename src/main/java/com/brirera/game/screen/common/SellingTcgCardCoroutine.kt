/*
 * Sells every copy of a TCG card beyond the first. It adds up the type price times the extra
 * copies into sellPrice, then cuts every count to 1. Finally it saves the card list and adds the
 * total to the stored money.
 */
package com.brirera.game.screen.common

import androidx.compose.runtime.MutableState
import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.datastore.increaseLongValueByKey
import com.brirera.game.datastore.setListObject
import com.brirera.game.repository.Repository

suspend fun sellingTcgCardCoroutine(sellPrice: MutableState<Long>) {
    // Reset before summing, since the loop below adds with +=.
    sellPrice.value = 0
    // Every copy beyond the first is sold at its type's price
    Repository.tcgCards.filter {
        it.count > 1
    }.forEach {
        // Example: a card with count 4 whose type sells for 10 adds 10 × 3 = 30. The !! throws if
        // the card's type id is missing from tcgCardTypePool.
        sellPrice.value += Repository.gameCore.tcgCardTypePool.firstOrNull { gameTcgCardType ->
            gameTcgCardType.id == it.type
        }!!.sellPrice * (it.count - 1)
    }
    // Cards with a count of 1 or less also get count 1 here.
    Repository.tcgCards.map {
        it.copy(count = 1)
    }.apply {
        Repository.tcgCards.clear()
        Repository.tcgCards.addAll(this)
    }
    setListObject("key_tcg_cards", Repository.tcgCards,TcgCard::class.java)
    // With no duplicates the total stays 0, so nothing is added.
    increaseLongValueByKey("key_money",sellPrice.value)
}
