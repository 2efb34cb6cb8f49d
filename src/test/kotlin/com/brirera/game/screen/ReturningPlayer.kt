package com.brirera.game.screen

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesSerializer
import androidx.test.core.app.ActivityScenario
import com.brirera.game.GameActivity
import com.brirera.game.application.GameApp
import com.brirera.game.application.inittask.DataStoreTask
import com.brirera.game.cloud.saver.savePath
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.datastore.setLongValueByKey
import java.io.File
import kotlinx.coroutines.runBlocking
import okio.buffer
import okio.source
import org.robolectric.Shadows.shadowOf

/**
 * A player who consented, passed the real-name check and finished the plot in an earlier start:
 * stores what that start left behind, re-runs the app's settings load (as GameApp does at start)
 * and opens the game.
 */
fun startAsReturningPlayer(passLevel: Long = 5, extra: suspend () -> Unit = {}): ActivityScenario<GameActivity> {
    runBlocking {
        setBooleanValueByKey("key_privacy", false)
        setBooleanValueByKey("key_permission", false)
        setBooleanValueByKey("key_verified", true)
        setBooleanValueByKey("key_plot", false)
        setLongValueByKey("pass_level", passLevel)
        extra()
    }
    DataStoreTask().execute(GameApp.instance)
    return ActivityScenario.launch(GameActivity::class.java)
}

/** A control by its text, or by its icon's description where it has no text. */
private fun labelled(label: String) = hasText(label) or hasContentDescription(label)

/** Taps the control [label]; EffectButton drops taps closer than 200 ms to the last one. */
fun ComposeTestRule.tap(label: String): SemanticsNodeInteraction {
    until(20_000) { onAllNodes(labelled(label)).fetchSemanticsNodes().isNotEmpty() }
    Thread.sleep(600)
    return onAllNodes(labelled(label))[0].performClick()
}

fun ComposeTestRule.waitForText(text: String, timeout: Long = 20_000) =
    until(timeout) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** waitUntil that also runs what was posted to the main thread (e.g. coroutines resuming on Main). */
fun ComposeTestRule.until(timeout: Long = 10_000, condition: () -> Boolean) =
    waitUntil(timeout) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/** Ending the process would end the test run: records the exit status instead and refuses it. */
class ExitCatcher : SecurityManager() {
    @Volatile var status: Int? = null
    override fun checkPermission(perm: java.security.Permission) {}
    override fun checkExit(status: Int) {
        this.status = status
        throw SecurityException("exit($status) caught by the test")
    }
}

@Suppress("DEPRECATION")
fun <T> catchingExit(block: (ExitCatcher) -> T): T {
    val catcher = ExitCatcher()
    System.setSecurityManager(catcher)
    try {
        return block(catcher)
    } finally {
        System.setSecurityManager(null)
    }
}

/** The stored preferences as a new process would read them from disk. */
fun storedOnDisk(): Preferences = runBlocking { PreferencesSerializer.readFrom(File(savePath).source().buffer()) }
