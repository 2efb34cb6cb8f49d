package com.brirera.game.screen

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.brirera.game.GameTestRunner
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.repository.Dialogs
import com.brirera.game.util.getCurrentTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** The idle screen: locked until level 5 is passed; 收下 grants what was earned since the last claim. */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so controls sit where a player sees them
class GuajiScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun stored(key: String) = runBlocking { getLongFlowByKey(key).first() }

    @Test
    fun collectsTwoHoursOfIdleRewards() {
        startAsReturningPlayer(passLevel = 4) {
            setLongValueByKey("guaji_start_time_in_millis", getCurrentTime() - 2 * 3600_000L)
        }
        rule.tap("挂机\n奖励")
        rule.waitForText("通过第5关解锁")
        rule.runOnIdle { assertEquals("login", GameApp.instance.navController?.currentDestination?.route) }

        // the notice covers the bottom of the screen for two seconds
        rule.until(5_000) { Dialogs.snackbar.value.isEmpty() }
        runBlocking { setLongValueByKey("pass_level", 5) }
        rule.tap("挂机\n奖励")
        rule.tap("收下")
        rule.until(5_000) { Dialogs.awardDialog.value != null }
        val award = Dialogs.awardDialog.value!!
        // 100 money per 60 s without cards
        assertTrue(award.money >= 12_000)
        rule.until(5_000) { stored("key_money") == award.money.toLong() }
        assertTrue(stored("guaji_start_time_in_millis") >= getCurrentTime() - 60_000)
        rule.tap("收下")
        rule.runOnIdle { assertEquals("login", GameApp.instance.navController?.currentDestination?.route) }
    }
}
