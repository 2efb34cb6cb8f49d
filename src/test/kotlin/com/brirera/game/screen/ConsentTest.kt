package com.brirera.game.screen

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.brirera.game.GameActivity
import com.brirera.game.GameTestRunner
import com.brirera.game.application.GameApp
import com.brirera.game.application.inittask.DataStoreTask
import com.brirera.game.datastore.getBooleanFlowByKey
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.repository.Dialogs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The consent dialogs after the plot: declining privacy quits; accepting privacy then permission
 * sets up the SDKs, after which the real-name check (passed by the sign-in) opens the tabs.
 */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so controls sit where a player sees them
class ConsentTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun stored(key: String) = runBlocking { getBooleanFlowByKey(key, true).first() }

    /** A start after the plot was seen, as GameApp does it. */
    private fun start(): ActivityScenario<GameActivity> {
        runBlocking { setBooleanValueByKey("key_plot", false) }
        DataStoreTask().execute(GameApp.instance)
        return ActivityScenario.launch(GameActivity::class.java)
    }

    @Test
    fun declineQuitsAndAcceptSetsUpTheGame() {
        val first = start()
        catchingExit { exit ->
            rule.waitForText("用户隐私协议说明")
            runCatching { rule.tap("退出") }
            assertEquals(0, exit.status)
        }
        assertTrue(stored("key_privacy"))
        first.close()

        start()
        rule.tap("同意")
        rule.waitForText("权限申请说明")
        assertFalse(stored("key_privacy"))
        rule.tap("确定")
        rule.until(10_000) { GameApp.adInit }
        assertFalse(stored("key_permission"))
        assertFalse(Dialogs.showPrivacyDialog.value || Dialogs.showPermissionDialog.value)

        rule.tap("防沉迷认证")
        rule.until(10_000) { GameApp.verified }
        rule.tap("更多")
        rule.waitForText("更多功能")
    }
}
