/*
 * Sells duplicates through sellingTcgCardCoroutine and buys a pack through buyTcgCardsAction,
 * checking money and card counts in memory and in storage. The buy is tried once short of the pack
 * price and once with enough money.
 */
package com.brirera.game.progress

import androidx.compose.runtime.mutableStateOf
import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getListObject
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.buyTcgCardsAction
import com.brirera.game.screen.common.sellingTcgCardCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** TCG packs are bought with money; duplicates sell for their type's price. */
@RunWith(GameTestRunner::class)
class TcgTest {
    /**
     * Maps each card id to how many copies are held.
     */
    private fun counts() = Repository.tcgCards.associate { it.id to it.count }

    @Test
    fun sellDuplicatesAndBuyPacksWithMoney() {
        // Duplicates sell for all copies but one: 2 × 10 (N) + 1 × 30 (R)
        gain(Award(tcgCards = listOf(101, 101, 101, 201, 201)))
        assertEquals(mapOf(101 to 3, 201 to 2), counts())
        val price = mutableStateOf(0L)
        // The sale writes its total into price.
        runBlocking { sellingTcgCardCoroutine(price) }
        assertEquals(50L, price.value)
        assertEquals(mapOf(101 to 1, 201 to 1), counts())
        // Money starts at 0, so it equals the sale total.
        waitFor { stored("key_money") == 50L }
        // The stored list must match the in-memory one: one of each card, in the same order.
        waitFor { runBlocking { getListObject("key_tcg_cards", TcgCard::class.java).first() }.map { it.id to it.count } == listOf(101 to 1, 201 to 1) }

        // A pack costs 1000: refused while money is short
        expectNotice("资源不足") { buyTcgCardsAction() }
        // Still the two kinds kept after the sale.
        assertEquals(2, Repository.tcgCards.size)
        assertEquals(50L, stored("key_money"))

        gain(Award(money = 1000))
        waitFor { stored("key_money") == 1050L }
        // Cleared so the wait below can only pass on the dialog from this purchase.
        Dialogs.awardTcgCardDialog.value = null
        buyTcgCardsAction()
        waitFor(what = "pack opened") { Dialogs.awardTcgCardDialog.value != null }
        assertEquals(5, Dialogs.awardTcgCardDialog.value!!.tcgCards.size)
        // 2 kept plus 5 new makes 7; 1050 minus 1000 leaves 50.
        waitFor { Repository.tcgCards.sumOf { it.count } == 7 && stored("key_money") == 50L }
    }
}
