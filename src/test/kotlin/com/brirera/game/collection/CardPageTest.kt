package com.brirera.game.collection

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.brirera.game.GameTestRunner
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardPageTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun card(mainId: Int) = Repository.cards.first { it.mainId == mainId }

    @Test
    fun filterEquipAndUpgrade() {
        val hub = Hub(rule, passLevel = 3)
        // 写周报 (type 3, upgradable at 2 copies), 舆论风波 (type 1), 升职加薪 (type 2)
        hub.gain(Award(cards = listOf(100, 600, 1100)))
        hub.click("卡组")
        hub.until { hub.shown("使用中：0/5") && hub.shown("升职加薪") }

        // The filter icon sits at the end of the "使用中" label; 事件牌 keeps type-1 cards only
        val label = rule.onNodeWithText("使用中：0/5").fetchSemanticsNode().boundsInRoot
        val icon = rule.onAllNodes(hasContentDescription("")).fetchSemanticsNodes().single {
            it.boundsInRoot.run { left > label.right && top < label.bottom && bottom > label.top && width < label.height * 2 }
        }
        hub.tapAt(icon.boundsInRoot.center)
        hub.click("事件牌")
        hub.until { !hub.shown("升职加薪") }
        assertTrue(hub.shown("舆论风波"))
        assertFalse(hub.shown("写周报"))

        // Equip 舆论风波 from its detail dialog
        hub.click("舆论风波")
        hub.click("使用")
        hub.until { card(6).using && hub.shown("使用中：1/5") }
        assertEquals(null, Dialogs.cardDetailDialog.value)

        // 工作牌 shows 写周报: one copy of two needed, so 升星 does nothing
        hub.tapAt(icon.boundsInRoot.center)
        hub.click("工作牌")
        hub.click("写周报")
        hub.see("1/2")
        hub.click("升星")
        hub.settle()
        assertEquals(0, card(1).level)
        assertEquals(1, card(1).count)
        hub.click("写周报", 1) // the dialog's title closes it
        hub.until { Dialogs.cardDetailDialog.value == null }

        // A second copy enables 升星: the card goes to level 1 and spends both copies
        hub.gain(Award(cards = listOf(100)))
        hub.click("写周报")
        hub.see("2/2")
        hub.click("升星")
        hub.until { card(1).level == 1 }
        assertEquals(0, card(1).count)
        hub.until { Dialogs.cardDetailDialog.value?.level == 1 }
    }
}
