package com.brirera.game.collection

import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.brirera.game.GameActivity
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.logic.PlotManager
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Drives GameActivity's hub for a player who has seen the plot (key_plot) and passed [passLevel]
 * stages: accepts privacy and permission, passes the real-name dialog, then clicks by text. The
 * main clock is advanced by hand, as the chests wiggle forever.
 */
class Hub(private val rule: ComposeTestRule, passLevel: Long) {
    init {
        runBlocking {
            setBooleanValueByKey("key_plot", false)
            setLongValueByKey("pass_level", passLevel)
        }
        // GameApp read key_plot before the test began; this is the value it reads at a later start
        PlotManager.needShow.value = false
        ActivityScenario.launch(GameActivity::class.java)
        rule.mainClock.autoAdvance = false
        click("同意")
        until { Dialogs.showPermissionDialog.value }
        click("确定")
        click("防沉迷认证")
        until { GameApp.instance.antiAddictPassed().value }
    }

    /** Waits for [condition]; on timeout, fails with the texts on screen. */
    fun until(condition: () -> Boolean) = try {
        rule.waitUntil(20_000) {
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            condition()
        }
    } catch (e: ComposeTimeoutException) {
        val texts = rule.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { it.config.getOrElseNullable(SemanticsProperties.Text) { null } ?: emptyList() }
        throw AssertionError("Timed out; on screen: $texts", e)
    }

    fun nodes(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes()

    private fun found(text: String, image: Boolean) =
        if (image) rule.onAllNodesWithContentDescription(text) else rule.onAllNodesWithText(text)

    fun shown(text: String) = nodes(text).isNotEmpty()

    /** Lets a second of work run, before checking that a refused tap changed nothing. */
    fun settle() {
        Thread.sleep(1000)
        until { true }
    }

    fun see(text: String) = until { shown(text) }

    /**
     * Waits for [text] (an [image]'s description) and taps its [index]th node; EffectButton drops
     * taps closer than 200 ms.
     */
    fun click(text: String, index: Int = 0, image: Boolean = false, scroll: Boolean = false) {
        until { found(text, image).fetchSemanticsNodes().size > index }
        Thread.sleep(600)
        found(text, image)[index].apply { if (scroll) performScrollTo() }.performClick()
        rule.mainClock.advanceTimeBy(300)
    }

    /** Taps the hub at [position] (root coordinates), for controls that have no text. */
    fun tapAt(position: Offset) {
        Thread.sleep(600)
        rule.onRoot().performTouchInput { click(position) }
        rule.mainClock.advanceTimeBy(300)
    }

    /** Gives [award] through the repository, as winning or opening it would. */
    fun gain(award: Award) = runBlocking { Repository.gainAward(award) }

    fun stored(key: String) = runBlocking { getLongFlowByKey(key).first() }

    /** Waits for the fire-and-forget store writes (increaseLongValueByKey) to land. */
    fun storedBecomes(key: String, value: Long) = until { stored(key) == value }
}
