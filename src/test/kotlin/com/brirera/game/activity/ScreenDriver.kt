package com.brirera.game.activity

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.app.ActivityScenario
import com.brirera.game.GameActivity
import com.brirera.game.application.GameApp
import com.brirera.game.application.inittask.DataStoreTask
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.datastore.setLongValueByKey
import kotlinx.coroutines.runBlocking

/**
 * A 16:9 phone, the shape the screens are laid out for (sizes scale with a 900 dp design height);
 * on Robolectric's default squat screen the battle's side buttons overlap the setting column.
 */
internal const val PHONE = "w360dp-h640dp-xhdpi"

/** Taps and waits on the composed GameActivity as a player would. */
internal class ScreenDriver(private val rule: ComposeTestRule) {

    fun text(text: String, substring: Boolean = false) = hasText(text, substring)

    fun shown(matcher: SemanticsMatcher) =
        rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun shown(text: String, substring: Boolean = false) = shown(text(text, substring))

    fun waitFor(matcher: SemanticsMatcher, timeout: Long = 20_000) = rule.waitUntil(timeout) { shown(matcher) }

    fun waitFor(text: String, substring: Boolean = false, timeout: Long = 20_000) = waitFor(text(text, substring), timeout)

    private fun topmost(matcher: SemanticsMatcher): Int {
        waitFor(matcher)
        val tops = rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().map { it.boundsInRoot.top }
        return tops.indexOf(tops.min())
    }

    /**
     * Taps the element (the topmost one when several show the text, e.g. 抽卡 is a button above the
     * tab of that name). EffectButton drops a tap within 500 ms of its last one or within 200 ms of
     * any button's (wall clock), so [gap] is waited first.
     */
    fun tap(matcher: SemanticsMatcher, gap: Long = 600) {
        val index = topmost(matcher)
        Thread.sleep(gap)
        rule.onAllNodes(matcher, useUnmergedTree = true)[index].performClick()
    }

    /** Where the element is on the screen, for [touch]. */
    fun place(matcher: SemanticsMatcher): Offset =
        rule.onAllNodes(matcher, useUnmergedTree = true)[topmost(matcher)].fetchSemanticsNode().boundsInWindow.center

    /** A finger down and up at [at] right now, without waiting for the screen to settle first. */
    fun touch(activity: Activity, at: Offset) {
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    fun tap(text: String, substring: Boolean = false) = tap(text(text, substring))

    fun tapIcon(description: String) = tap(hasContentDescription(description))

    companion object {
        /**
         * A player who has seen the plot, accepted privacy and permission, passed the real-name check
         * and finished the guide: the stored flags are written, read again by the app's start-up
         * task, and then the activity starts.
         */
        fun startReturningPlayer(): ActivityScenario<GameActivity> {
            runBlocking {
                listOf("key_plot", "key_privacy", "key_permission").forEach { setBooleanValueByKey(it, false) }
                setBooleanValueByKey("key_verified", true)
                setLongValueByKey("key_guide", 7L)
            }
            DataStoreTask().execute(GameApp.instance)
            return ActivityScenario.launch(GameActivity::class.java)
        }
    }
}
