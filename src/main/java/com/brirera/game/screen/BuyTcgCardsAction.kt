/*
 * Buys TCG cards in a coroutine on the game dispatcher, at the price of the first card type in the
 * pool.
 */
package com.brirera.game.screen

import com.brirera.game.application.GameApp
import com.brirera.game.repository.Repository
import com.brirera.game.thread.gameDispatcher
import kotlinx.coroutines.launch

internal val buyTcgCardsAction: () -> Unit = {
    GameApp.globalScope.launch(gameDispatcher) {
        // first() throws inside the coroutine if the pool is empty.
        val price = Repository.gameCore.tcgCardTypePool.first().price
        Repository.buyTcgCards(cost = price)
    }
}
