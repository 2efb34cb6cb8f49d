package com.brirera.game.application

import android.os.Looper
import com.brirera.core.model.skill.Card
import com.brirera.game.GameActivity
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.datastore.setListObject
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.logic.LevelManager
import com.brirera.game.logic.PlotManager
import com.brirera.game.logic.speed.GameSpeedManager
import com.brirera.game.logic.speed.gameSpeeds
import com.brirera.game.music.MusicManager
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.ui.theme.usingSystemFont
import com.brirera.game.util.getCurrentTime
import java.time.Duration
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * GameApp's start, on a fresh install and on a later start. Robolectric makes a new GameApp for
 * each method while the DataStore lives on, so the second method is the later start of the first:
 * run them as one class.
 */
@RunWith(GameTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GameStartTest {

    private fun openedRoute(): String? {
        // The hub's logo wobbles forever: frames run only as the clock is moved on
        ShadowChoreographer.setPaused(true)
        Robolectric.buildActivity(GameActivity::class.java).setup()
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        return GameApp.instance.navController?.currentDestination?.route
    }

    @Test
    fun `a first start loads the configs, takes the server clock and opens on the plot`() {
        val app = GameApp.instance
        assertTrue(Repository.talents.isNotEmpty() && Repository.subjects.isNotEmpty())
        // The clock is the stand-in server's, and the chests, tasks and idle timer were set up by it
        assertTrue(abs(System.currentTimeMillis() - app.lastNetWorkTime) < 60_000)
        assertTrue(abs(System.currentTimeMillis() - getCurrentTime()) < 60_000)
        assertEquals(3, Repository.tasks.size)
        assertEquals(6, Repository.taskChests.size)
        assertEquals(6, Repository.shopChests.size)
        assertTrue(runBlocking { getLongFlowByKey("guaji_start_time_in_millis").first() } > 0)

        assertTrue(Dialogs.showPrivacyDialog.value)
        assertFalse(GameApp.adInit)
        assertEquals("plot", openedRoute())

        // What the plot, the consent dialogs and the setting screen store
        runBlocking {
            setBooleanValueByKey("key_plot", false)
            setBooleanValueByKey("key_privacy", false)
            setBooleanValueByKey("key_permission", false)
            setBooleanValueByKey("key_mute", true)
            setBooleanValueByKey("setting_use_system_font", true)
            setBooleanValueByKey("setting_auto_reward", true)
            setLongValueByKey("key_speed", 0)
            setLongValueByKey("key_exp", Repository.gameCore.roleLevelPool[2].totalExp)
            val card = Repository.gameCore.cardPool.first()
            setListObject("key_cards", listOf(Card(card.id, using = true, count = 3)), Card::class.java)
        }
    }

    @Test
    fun `a later start applies the stored settings, runs the consented tasks and opens on the hub`() {
        assertTrue(MusicManager.mute)
        assertTrue(usingSystemFont)
        assertTrue(Repository.autoReward)
        assertEquals(gameSpeeds[0], GameSpeedManager.getCurrentSpeed())
        assertTrue(LevelManager.getLevel() > 1)
        val card = Repository.gameCore.cardPool.first()
        assertEquals(listOf(card.copy(using = true, count = 3)), Repository.cards.toList())

        assertFalse(Dialogs.showPrivacyDialog.value || Dialogs.showPermissionDialog.value)
        assertTrue(GameApp.adInit)
        assertTrue(GameApp.instance.lastNetWorkTime > 0)
        assertFalse(PlotManager.needShow.value)
        assertEquals("login", openedRoute())
    }
}
