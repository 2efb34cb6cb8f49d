/*
 * Buys a pack through the TCG screen with exactly enough money for one, then checks that a second
 * buy is refused without spending or adding cards.
 */
package com.brirera.game.screen

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** 买卡 on the TCG screen: a pack costs the first card type's price. */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so controls sit where a player sees them
class TcgBuyTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun money() = runBlocking { getLongFlowByKey("key_money").first() }

    @Test
    fun buysOnePackWithTheMoneyForItThenIsRefused() {
        // 1000 is exactly one pack's price, which leaves 0 after the first buy.
        startAsReturningPlayer { setLongValueByKey("key_money", 1000) }
        rule.tap("烧钱\n卡牌")
        rule.tap("买卡")
        rule.waitForText("抽卡结果")
        // One pack adds five cards to an empty collection.
        rule.until(5_000) { Repository.tcgCards.sumOf { it.count } == 5 }
        assertEquals(0L, money())
        // Closes the result so 买卡 can be tapped again.
        rule.tap("确定")

        rule.tap("买卡")
        rule.waitForText("资源不足")
        // Still the five cards from the first pack; money stays at 0.
        assertEquals(5, Repository.tcgCards.sumOf { it.count })
        assertEquals(0L, money())
    }
}
