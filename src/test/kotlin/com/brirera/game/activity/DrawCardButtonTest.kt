package com.brirera.game.activity

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.specialEffect
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setListObject
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.logic.task.TaskEvent
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(GameTestRunner::class)
@Config(qualifiers = PHONE)
class DrawCardButtonTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val ui = ScreenDriver(rule)

    private fun draws() = runBlocking { getLongFlowByKey("game_task_progress_${TaskEvent.TASK_CARD.id}_0").first() }

    /**
     * 抽卡 draws a card once reputation allows it. Before that the button is disabled and drops the
     * tap (the disabled GameButton); paused, an enabled 抽卡 only says so.
     */
    @Test
    fun drawCardDrawsOnlyWhenEnabled() {
        // Past the first company, cards are unlocked and five of them must be equipped; none of
        // them draws further cards.
        runBlocking {
            setLongValueByKey("pass_level", 1L)
            val cards = Repository.gameCore.cardPool.filter { c -> c.skill.effectType.none { it.type == specialEffect } }
                .distinctBy { it.mainId }.take(5)
            setListObject("key_cards", cards.map { it.copy(using = true, count = 1) }, Card::class.java)
        }
        val scenario = ScreenDriver.startReturningPlayer()
        ui.tap("开始生涯")
        ui.waitFor(ui.text("生涯还有", substring = true))
        // A run starts with full reputation, so the first turn enables the draw.
        rule.waitUntil(20_000) { Repository.drawCardEnabled.value }
        // Paused right after the draw, reputation stays short of the next one.
        val draw = ui.place(ui.text("抽卡"))
        val pause = ui.place(hasContentDescription("暂停游戏"))
        Thread.sleep(600)
        scenario.onActivity {
            ui.touch(it, draw)
            Thread.sleep(250)
            ui.touch(it, pause)
        }
        rule.waitUntil(10_000) { draws() == 1L }
        assertFalse(Repository.drawCardEnabled.value)
        ui.tap("抽卡")
        Thread.sleep(500)
        rule.waitForIdle()
        assertEquals("", Dialogs.snackbar.value)
        assertEquals(1L, draws())

        ui.tapIcon("继续游戏")
        rule.waitUntil(20_000) { Repository.drawCardEnabled.value }
        ui.tapIcon("暂停游戏")
        ui.tap("抽卡")
        ui.waitFor("游戏已暂停")
        assertEquals(1L, draws())
    }
}
