/*
 * Builds, restores and opens three sets of six chests held in Repository (task, limit and shop),
 * and resets the daily task progress counters. For each set, initChestsAndTasks reloads the stored
 * list while its timestamp is still fresh and otherwise draws a new set through createChests,
 * which writes both the list and its timestamp key. The open functions run on gameDispatcher in
 * the global scope and find the chest by uuid in its Repository list. They then roll drops for
 * each chest type, show the award dialog and open effect, and persist the list with that chest
 * marked opened. Every public entry point first requires a valid network time.
 */
package com.brirera.game.logic.chest

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.brirera.core.logic.skill.isPrankSkill
import com.brirera.core.model.chest.Chest
import com.brirera.core.model.task.GameTask
import com.brirera.core.util.RANDOM
import com.brirera.core.util.chance
import com.brirera.core.util.nextIntInclusive
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.getListObject
import com.brirera.game.datastore.increaseLongValueByKey
import com.brirera.game.datastore.setListObject
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.logic.LevelManager
import com.brirera.game.logic.award.Award
import com.brirera.game.logic.task.TaskEvent
import com.brirera.game.logic.task.TaskManager
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.effect.Effects
import com.brirera.game.screen.effect.pkgOpenEffect
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.util.checkNetTime
import com.brirera.game.util.getCurrentTime
import com.brirera.game.util.inSomeHours
import com.brirera.game.util.isNetTimeValid
import com.brirera.game.util.isSameDay
import com.brirera.game.util.toast
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

object ChestManager {

    /**
     * Replaces the given list with six random chests from the pool for the current level, then
     * saves a timestamp under updateKey and the list under chestKey. initChestsAndTasks reads
     * those same keys back to decide whether to keep or redraw the set.
     */
    suspend fun createChests(
        chests: SnapshotStateList<Chest>,
        chestKey: String,
        updateKey: String,
        canShow10: Boolean = false,
    ) {
        // Returns before clearing, so with an invalid network time the list and stored keys keep
        // their old contents.
        if (!isNetTimeValid()) return
        val level = LevelManager.getLevel()
        chests.clear()
        // Both level bounds are inclusive: at level 5 a chest with levelLimit [3, 8] stays in the
        // pool, while one with [6, 10] is dropped.
        val pool = Repository.gameCore.chestPool.filter {
            it.levelLimit[0] <= level && it.levelLimit[1] >= level
        }
        repeat(6) {
            // Each of the six draws picks an index from 0 to pool.size - 1, so a pool of 4 gives
            // indices 0..3, and the same pool entry can be drawn more than once.
            var chest = pool[RANDOM.nextIntInclusive(0, pool.size - 1)].duplicate()
            // Only callers passing canShow10 (the shop set) can get time10 chests, and only once
            // the level reaches the configured threshold and the rate roll succeeds.
            if (canShow10 &&
                level >= Repository.gameCore.get10ChestLevel() &&
                Repository.gameCore.get10ChestRate().toDouble().chance()
            ) chest = chest.copy(time10 = true)
            chests.add(chest)
        }
        val timestamp = getCurrentTime()
        setLongValueByKey(updateKey, timestamp)
        setListObject(chestKey,
            chests,
            Chest::class.java)
    }

    suspend fun initChestsAndTasks() {
        if (!checkNetTime()) return

        // This key is compared with today to decide between wiping and restoring the task list.
        val lastTaskUpdateTime = getLongFlowByKey("game_task_update_time_in_millis").first()
        // On a new day the counters are zeroed and the tasks cleared, so createTasks at the end
        // draws the new day's tasks.
        if (!isSameDay(lastTaskUpdateTime)) {
            Repository.tasks.clear()
            // New day: reset the daily task progress counters
            Repository.gameCore.skillPool.filter { it.isPrankSkill() && it.level == 1 }.forEach {
                setLongValueByKey(
                    "game_task_progress_${TaskEvent.TASK_PRANK.id}_${it.mainId}",
                    0
                )
            }
            // There is one card counter per distinct type among level-0 cards, plus the shared
            // type-0 counter written just below.
            Repository.gameCore.cardPool.filter { it.level == 0 }.distinctBy { it.type }.forEach {
                setLongValueByKey(
                    "game_task_progress_${TaskEvent.TASK_CARD.id}_${it.type}",
                    0
                )
            }
            setLongValueByKey(
                "game_task_progress_${TaskEvent.TASK_CARD.id}_0",
                0
            )
            // Zeroes every id from TASK_TOTAL_MONEY to TASK_STUDY inclusive, so those ids must stay
            // contiguous.
            for (i in TaskEvent.TASK_TOTAL_MONEY.id..TaskEvent.TASK_STUDY.id) {
                setLongValueByKey("game_task_progress_$i", 0)
            }
        } else {
            // If the stored flow emits nothing, Repository.tasks is left as it was. Otherwise it
            // is replaced by the saved list.
            getListObject("game_task", GameTask::class.java).firstOrNull()?.apply {
                Repository.tasks.clear()
                Repository.tasks.addAll(this)
            }
        }

        val lastTaskChestUpdateTime = getLongFlowByKey("task_chest_update_time_in_millis").first()
        // Task chests are redrawn once per calendar day. An empty restored list also triggers a
        // redraw below.
        if (!isSameDay(lastTaskChestUpdateTime)) {
            Repository.taskChests.clear()
        } else {
            getListObject("task_chest", Chest::class.java).firstOrNull()?.apply {
                Repository.taskChests.clear()
                Repository.taskChests.addAll(this)
            }
        }
        if (Repository.taskChests.isEmpty()) createChests(
            Repository.taskChests,
            "task_chest",
            "task_chest_update_time_in_millis"
        )

        val gap = Repository.gameCore.limitedChestRefreshGapInHour
        val lastLimitChestUpdateTime = getLongFlowByKey("limit_chest_update_time_in_millis").first()
        // Limit chests use an hour window instead of the day. They are kept only while the last
        // draw is within limitedChestRefreshGapInHour hours.
        if (!inSomeHours(lastLimitChestUpdateTime, gap)) {
            Repository.limitChests.clear()
        } else {
            getListObject("limit_chest", Chest::class.java).firstOrNull()?.apply {
                Repository.limitChests.clear()
                Repository.limitChests.addAll(this)
            }
        }
        if (Repository.limitChests.isEmpty()) createChests(
            Repository.limitChests,
            "limit_chest",
            "limit_chest_update_time_in_millis"
        )

        val lastShopChestUpdateTime = getLongFlowByKey("shop_chest_update_time_in_millis").first()
        if (!isSameDay(lastShopChestUpdateTime)) {
            Repository.shopChests.clear()
        } else {
            getListObject("shop_chest", Chest::class.java).firstOrNull()?.apply {
                Repository.shopChests.clear()
                Repository.shopChests.addAll(this)
            }
        }
        // The shop set is the only one drawn with canShow10 = true.
        if (Repository.shopChests.isEmpty()) createChests(
            Repository.shopChests,
            "shop_chest",
            "shop_chest_update_time_in_millis",
            true
        )

        // This is written after the new-day zeroing above, so a reset in this same call cannot
        // leave it at 0.
        setLongValueByKey("game_task_progress_${TaskEvent.TASK_START_GAME.id}", 1)
        if (Repository.tasks.isEmpty()) TaskManager.createTasks()
    }

    /**
     * Spends keys to open a shop chest. A cost of 1 uses the normal key balance, and a cost of 2
     * is checked against the rare balance.
     */
    fun openShopChest(chest: Chest) {
        if (!isNetTimeValid()) {
            toast("时间数据异常，请确保网络畅通再尝试")
            return
        }
        GameApp.globalScope.launch(gameDispatcher) {
            // The balance check and deduction use realCostCount, while cost only selects which key
            // balance applies.
            val cost = chest.realCostCount
            if (chest.cost == 1) {
                if (getLongFlowByKey("key_normal_package").first() < cost) {
                    toast("资源不足")
                    return@launch
                }
            } else if (chest.cost == 2) {
                if (getLongFlowByKey("key_rare_package").first() < cost) {
                    toast("资源不足")
                    return@launch
                }
            }
            val chestList = Repository.shopChests
            // Matched by uuid, since a copy with a different opened flag would not compare equal.
            val findIndex = chestList.indexOfFirst { it.uuid == chest.uuid }
            if (findIndex == -1) {
                toast("宝箱异常，请稍后再试")
                return@launch
            }
            // The chest is marked opened and its cost deducted before any drops are rolled.
            chestList[findIndex] = chest.copy(opened = true)
            // Cost 1 deducts normal keys, and any other cost deducts rare keys.
            if (chest.cost == 1) increaseLongValueByKey(
                "key_normal_package",
                -cost.toLong()
            )
            else increaseLongValueByKey(
                "key_rare_package",
                -cost.toLong()
            )
            // The updated list is saved under the key that initChestsAndTasks restores shop chests
            // from.
            setListObject(
                "shop_chest",
                chestList,
                Chest::class.java
            )
            //记录完成进度
            increaseLongValueByKey(
                "game_task_progress_${TaskEvent.TASK_USE_PACKAGE.id}",
                1
            )

            var awards = Award()
            // Drops for each type in the chest are rolled with that type's count and summed into
            // one Award.
            for (type in chest.type) {
                awards += Repository.gainDrop(type, chest.getNumByType(type))
            }
            // The dialog receives the single rolled award with showTime10 set for time10 chests.
            Dialogs.awardPackageDialog.value = awards.copy(showTime10 = chest.time10)
            Effects.restartEffect(pkgOpenEffect)
            // For a time10 chest, nine times the rolled award is passed to gainAward in addition
            // to the drops rolled above.
            if (chest.time10) Repository.gainAward(awards * 9)
        }
    }

    /**
     * Opens a task chest at no cost. Unlike the shop path, it rolls the drops before marking the
     * chest opened and saving.
     */
    fun openTaskChest(chest: Chest) {
        if (!isNetTimeValid()) {
            toast("时间数据异常，请确保网络畅通再尝试")
            return
        }
        GameApp.globalScope.launch(gameDispatcher) {
            // If the uuid is not in the current task list, the function shows a toast and changes
            // nothing.
            val findIndex = Repository.taskChests.indexOfFirst { it.uuid == chest.uuid }
            if (findIndex == -1) {
                toast("宝箱异常，请稍后再试")
                return@launch
            }

            var awards = Award()
            for (type in chest.type) {
                awards += Repository.gainDrop(type, chest.getNumByType(type))
            }
            Effects.restartEffect(pkgOpenEffect)
            Dialogs.awardPackageDialog.value = awards
            // The opened copy replaces the entry at the same index, and the whole list is then
            // saved under "task_chest".
            Repository.taskChests[findIndex] = chest.copy(opened = true)
            setListObject(
                "task_chest",
                Repository.taskChests,
                Chest::class.java
            )
        }
    }

    /**
     * Opens a limit chest at no cost. It follows the same lookup, roll, dialog and save steps as
     * openTaskChest, against limitChests.
     */
    fun openLimitChest(chest: Chest) {
        if (!isNetTimeValid()) {
            toast("时间数据异常，请确保网络畅通再尝试")
            return
        }
        GameApp.globalScope.launch(gameDispatcher) {
            val findIndex = Repository.limitChests.indexOfFirst { it.uuid == chest.uuid }
            if (findIndex == -1) {
                toast("宝箱异常，请稍后再试")
                return@launch
            }

            var awards = Award()
            for (type in chest.type) {
                awards += Repository.gainDrop(type, chest.getNumByType(type))
            }
            Dialogs.awardPackageDialog.value = awards

            Effects.restartEffect(pkgOpenEffect)
            // The saved "limit_chest" list is what initChestsAndTasks restores while the hour
            // window is still open.
            Repository.limitChests[findIndex] = chest.copy(opened = true)
            setListObject(
                "limit_chest",
                Repository.limitChests,
                Chest::class.java
            )
        }
    }
}
