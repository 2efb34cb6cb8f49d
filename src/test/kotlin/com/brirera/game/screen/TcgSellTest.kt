package com.brirera.game.screen

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getListObject
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setListObject
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** 出售 on the TCG screen sells every copy beyond the first at its type's sell price. */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so controls sit where a player sees them
class TcgSellTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun sellsDuplicatesAndKeepsOneOfEach() {
        // 101 is a type-1 card (sells at 10), 201 a type-2 card (sells at 30)
        startAsReturningPlayer {
            setListObject("key_tcg_cards", listOf(TcgCard(101, count = 3), TcgCard(201, count = 2), TcgCard(102)), TcgCard::class.java)
        }
        rule.tap("烧钱\n卡牌")
        rule.tap("出售")
        rule.tap("确定")
        rule.waitForText("总计可卖50，正在出售...")
        rule.until(5_000) { runBlocking { getLongFlowByKey("key_money").first() } == 50L }
        assertEquals(listOf(1, 1, 1), Repository.tcgCards.map { it.count })
        val stored = runBlocking { getListObject("key_tcg_cards", TcgCard::class.java).first() }
        assertEquals(listOf(101 to 1, 201 to 1, 102 to 1), stored.map { it.id to it.count })
    }
}
