/*
 * Redeems codes through the More page's text field and 兑换 button. A built-in code from awardList
 * pays its money once, shows that award and is refused when used again, and an unknown code is
 * refused, leaving the money unchanged.
 */
package com.brirera.game.screen

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.logic.award.awardList
import com.brirera.game.repository.Dialogs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** The More page's redeem field: a built-in code pays once; an unknown code is refused. */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so controls sit where a player sees them
class RedeemCodeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Clears the field first so the new code does not join the old text.
     */
    private fun redeem(code: String) {
        // onNode expects a single match, so the page must have exactly one text field.
        rule.onNode(hasSetTextAction()).run { performTextClearance(); performTextInput(code) }
        rule.tap("兑换")
    }

    private fun money() = runBlocking { getLongFlowByKey("key_money").first() }

    @Test
    fun builtInCodePaysOnceAndUnknownCodeIsRefused() {
        // The award itself carries its code and the money it pays.
        val code = awardList[1]
        startAsReturningPlayer()
        rule.tap("更多")
        redeem(code.code)
        // The dialog shows the very award that the code stands for.
        rule.until(5_000) { Dialogs.awardDialog.value == code }
        // Money starts at 0, so it equals what the code pays.
        rule.until(5_000) { money() == code.money.toLong() }
        rule.tap("收下")

        redeem(code.code)
        rule.waitForText("该兑换码已被使用")
        redeem("并不存在的码")
        rule.waitForText("未查找到兑换码")
        // Still the first payment only, after both refusals.
        assertEquals(code.money.toLong(), money())
    }
}
