package com.brirera.game.screen

import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.brirera.game.GameTestRunner
import com.brirera.game.screen.effect.brokenPauseTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** A switch on the settings screen takes effect at once and is still on after a restart. */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so controls sit where a player sees them
class SettingScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val fastScene = "过关场景时长缩短到0.6秒"

    /** The checkbox in the row of [text]. */
    private fun ComposeTestRule.checkbox(text: String) = onAllNodes(isToggleable()).run {
        val row = onAllNodesWithText(text)[0].fetchSemanticsNode().boundsInRoot
        get(fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in row.top..row.bottom })
    }

    private fun ComposeTestRule.waitUntilChecked(text: String, on: Boolean) = until(5_000) {
        val state = checkbox(text).fetchSemanticsNode().config[SemanticsProperties.ToggleableState]
        state == if (on) ToggleableState.On else ToggleableState.Off
    }

    @Test
    fun fastSceneStaysOnAfterRestart() {
        val first = startAsReturningPlayer()
        rule.tap("设置")
        rule.waitForText(fastScene)
        rule.waitUntilChecked(fastScene, false)
        rule.checkbox(fastScene).performClick()
        rule.waitUntilChecked(fastScene, true)
        // the key is stored first, then the pause is set
        rule.until { brokenPauseTime == 600L }
        assertEquals(true, storedOnDisk()[booleanPreferencesKey("setting_fast_scene")])

        // Restart: a new process starts with the declared pause, then reads the settings
        first.close()
        brokenPauseTime = 2600L
        startAsReturningPlayer()
        assertEquals(600L, brokenPauseTime)
        rule.tap("设置")
        rule.waitForText(fastScene)
        rule.waitUntilChecked(fastScene, true)
    }
}
