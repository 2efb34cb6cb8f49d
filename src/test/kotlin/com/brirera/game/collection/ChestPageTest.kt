/*
 * Opens the hub at pass level 3 and goes to the 抽卡 page. It first taps a shop chest without and
 * then with a ticket, then a task chest before and after its progress is met. Each refused tap is
 * followed by settle, so the checks run after any pending work has had a chance to change state.
 */
package com.brirera.game.collection

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.increaseLongValueByKeySync
import com.brirera.game.logic.award.Award
import com.brirera.game.logic.task.TaskEvent
import com.brirera.game.logic.task.TaskManager
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChestPageTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun openTaskAndShopChests() {
        val hub = Hub(rule, passLevel = 3)
        hub.click("抽卡")
        hub.see("每日任务")

        // Without a ticket 兑换 does nothing
        val shop = Repository.shopChests[0]
        // The ticket key follows the chest's cost: cost 1 spends a normal package and any other
        // cost spends a rare one.
        val ticket = if (shop.cost == 1) "key_normal_package" else "key_rare_package"
        hub.click("兑换", scroll = true)
        hub.settle()
        assertFalse(Repository.shopChests[0].opened)
        assertNull(Dialogs.awardPackageDialog.value)

        // With a ticket the first shop chest opens, spends it and counts for the 卡包 task
        hub.gain(Award(normalPackage = 1, rarePackage = 1))
        hub.storedBecomes(ticket, 1)
        hub.click("兑换", scroll = true)
        hub.until { Repository.shopChests[0].opened }
        hub.see("打开卡包")
        hub.storedBecomes(ticket, 0)
        // The store key is built from the event id, as TaskManager counts it.
        assertEquals(1L, hub.stored("game_task_progress_${TaskEvent.TASK_USE_PACKAGE.id}"))
        hub.click("确定")
        hub.until { Dialogs.awardPackageDialog.value == null }

        // A task chest whose task is not done refuses; once its progress is met it opens
        val i = (0..2).first { !runBlocking { TaskManager.getTaskDoneFlow(Repository.tasks[it]).first() } }
        val task = Repository.tasks[i]
        hub.click("领取", i, scroll = true)
        hub.settle()
        assertFalse(Repository.taskChests[i].opened)
        assertNull(Dialogs.awardPackageDialog.value)
        // Prank and card tasks count per subtype. For type T and subtype S, the key becomes
        // game_task_progress_T_S; for other types it has no suffix.
        val perSubType = task.type == TaskEvent.TASK_PRANK.id || task.type == TaskEvent.TASK_CARD.id
        runBlocking {
            // Adding exactly task.num meets the target from a count of zero.
            increaseLongValueByKeySync("game_task_progress_${task.type}" + if (perSubType) "_${task.subType}" else "", task.num.toLong())
        }
        hub.click("领取", i, scroll = true)
        hub.until { Repository.taskChests[i].opened }
        hub.see("打开卡包")
    }
}
