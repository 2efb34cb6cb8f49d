package com.brirera.game.progress

import com.brirera.core.logic.skill.isPrankSkill
import com.brirera.core.model.chest.Chest
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getListObject
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.logic.award.Award
import com.brirera.game.logic.chest.ChestManager
import com.brirera.game.logic.task.TaskManager
import com.brirera.game.repository.Repository
import com.brirera.game.util.getCurrentTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Daily tasks count what the player does, and start over on a new day; the chest page reloads them. */
@RunWith(GameTestRunner::class)
class DailyTaskTest {
    private val pool get() = Repository.gameCore.getGameTaskPool()
    private fun done(id: Int) = runBlocking { TaskManager.getTaskDoneFlow(pool.first { it.id == id }).first() }
    // What the chest page runs each time it is shown
    private fun chestPageShown() = runBlocking { ChestManager.initChestsAndTasks() }

    @Test
    fun tasksCountAndResetOnANewDay() {
        assertEquals(3, Repository.tasks.size)
        assertTrue(Repository.tasks.all { 1 in it.levelLimit[0]..it.levelLimit[1] })
        // 4: start a game (counted at start-up), 7: study once, 2: earn 5000, 1: use prank 101 three times
        assertTrue(done(4))
        assertFalse(done(7))
        // The study's cost is stored directly, so it counts for no task
        runBlocking {
            setLongValueByKey("key_money", Repository.studies.first().cost.toLong())
            Repository.study(Repository.studies.first())
        }
        waitFor(what = "study task") { done(7) }
        gain(Award(money = 4999))
        waitFor { stored("game_task_progress_2") == 4999L }
        assertFalse(done(2))
        gain(Award(money = 1))
        waitFor(what = "money task") { done(2) }
        val prank = Repository.gameCore.skillPool.first { it.isPrankSkill() && it.mainId == 101 && it.level == 1 }
        repeat(2) { runBlocking { Repository.usePrank(prank) } }
        waitFor { stored("game_task_progress_1_101") == 2L }
        assertFalse(done(1))
        runBlocking { Repository.usePrank(prank) }
        waitFor(what = "prank task") { done(1) }

        // The same day: showing the chest page again keeps tasks, chests and progress
        val tasks = Repository.tasks.toList()
        val chests = Repository.taskChests.toList()
        chestPageShown()
        assertEquals(tasks, Repository.tasks.toList())
        assertEquals(chests, Repository.taskChests.toList())
        assertEquals(6, runBlocking { getListObject("task_chest", Chest::class.java).first() }.size)
        assertTrue(done(7) && done(2) && done(1))

        // A new day: progress starts over and new tasks and task chests are drawn
        runBlocking { setLongValueByKey("game_task_update_time_in_millis", getCurrentTime() - 2 * 86_400_000L) }
        runBlocking { setLongValueByKey("task_chest_update_time_in_millis", getCurrentTime() - 2 * 86_400_000L) }
        chestPageShown()
        assertFalse(done(7) || done(2) || done(1))
        assertTrue(done(4))
        assertEquals(3, Repository.tasks.size)
        assertNotEquals(chests.map { it.uuid }, Repository.taskChests.map { it.uuid })
        // and the new day's progress counts and is kept when the page is shown again
        runBlocking { Repository.study(Repository.studies.first()) }
        waitFor(what = "study task on the new day") { done(7) }
        chestPageShown()
        assertTrue(done(7))
    }
}
