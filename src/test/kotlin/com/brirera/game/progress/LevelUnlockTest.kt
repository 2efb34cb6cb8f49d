package com.brirera.game.progress

import androidx.datastore.preferences.core.edit
import com.brirera.game.GameTestRunner
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.SetLongValueIfBiggerAction
import com.brirera.game.datastore.dataStore
import com.brirera.game.datastore.setLongValueIfBiggerByKey
import com.brirera.game.logic.LevelManager
import com.brirera.game.logic.award.Award
import com.brirera.game.logic.unlock.UnlockManager
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Exp raises the role level; cleared stages unlock pranks, tabs, deck slots, idle, TCG and hard mode. */
@RunWith(GameTestRunner::class)
class LevelUnlockTest {
    @Test
    fun expLevelsUp() {
        assertEquals(1, LevelManager.levelState.value)
        // Totals per level: 100, 300, 600; one gain can pass several levels
        gain(Award(exp = 350))
        assertEquals(3, LevelManager.levelState.value)
        waitFor { stored("key_exp") == 350L }
        gain(Award(exp = 249))
        assertEquals(3, LevelManager.levelState.value)
        gain(Award(exp = 1))
        assertEquals(4, LevelManager.levelState.value)
        waitFor { stored("key_exp") == 600L }
    }

    @Test
    fun clearedStagesUnlock() {
        fun open(id: Int) = runBlocking { UnlockManager.getUnlockedFlow(Repository.gameCore.getUnlockById(id)).first() }
        fun slots() = runBlocking { UnlockManager.getCanUseCardNum().first() }
        fun pass(stage: Long) = runBlocking { setLongValueIfBiggerByKey("pass_level", stage) }
        // prank 1, prank 2, prank 3, card tab, talent tab, more tab, hard mode, idle, TCG
        val ids = listOf(1, 2, 3, 11, 15, 17, 18, 19, 20)
        fun state() = ids.filter { open(it) }

        assertEquals(listOf(1, 17), state())
        assertEquals(0, slots())
        pass(1)
        assertEquals(listOf(1, 11, 17), state())
        assertEquals(5, slots())
        pass(5)
        assertEquals(listOf(1, 2, 11, 15, 17, 19, 20), state())
        pass(10)
        assertEquals(10, slots())
        pass(20)
        assertEquals(15, slots())
        pass(50)
        assertEquals(ids, state())
        // A lower stage never takes an unlock back
        pass(3)
        assertEquals(ids, state())
        // Nor does the if-bigger edit itself write a lower stage
        runBlocking { GameApp.instance.dataStore.edit(SetLongValueIfBiggerAction("pass_level", 3)) }
        assertEquals(50L, stored("pass_level"))
    }
}
