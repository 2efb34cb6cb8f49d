/*
 * Picks up to three level-eligible tasks from the pool into Repository.tasks and saves them with a
 * timestamp. It also exposes per-task completion flows read from stored progress counters.
 */
package com.brirera.game.logic.task

import com.brirera.core.model.task.GameTask
import com.brirera.core.util.RANDOM
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setListObject
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.logic.LevelManager
import com.brirera.game.repository.Repository
import com.brirera.game.util.getCurrentTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object TaskManager {
    suspend fun createTasks() {
        val level = LevelManager.getLevel()
        // levelLimit is an inclusive [min, max] pair, so at level 5 the limits [3, 5] pass.
        val tasks = Repository.gameCore.getGameTaskPool().filter {
            it.levelLimit[0] <= level && it.levelLimit[1] >= level
        }
        Repository.tasks.clear()
        // Fewer than three are kept when the filtered pool is smaller.
        Repository.tasks.addAll(tasks.shuffled(RANDOM).take(3))
        setLongValueByKey(
            "game_task_update_time_in_millis",
            getCurrentTime()
        )
        setListObject("game_task", Repository.tasks, GameTask::class.java)
    }

    fun getTaskDoneFlow(task: GameTask): Flow<Boolean> {
        return when (task.type) {
            // Prank and card progress is counted per subType, while other types share one counter
            // per type.
            TaskEvent.TASK_PRANK.id, TaskEvent.TASK_CARD.id -> {
                getLongFlowByKey(
                    "game_task_progress_${task.type}_${task.subType}"
                )
            }

            else -> {
                getLongFlowByKey("game_task_progress_${task.type}")
            }
        }.map { it >= task.num }
    }
}
