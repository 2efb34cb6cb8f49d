package com.brirera.game.screen

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.longPreferencesKey
import com.brirera.game.GameActivity
import com.brirera.game.GameTestRunner
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.setLongValueByKey
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** 云存档 on the More page: the local save goes up, and coming back it replaces the local one and restarts the game. */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so controls sit where a player sees them
class CloudSaveTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val money = longPreferencesKey("key_money")

    @Test
    fun uploadsThenRestoresTheSave() {
        startAsReturningPlayer { setLongValueByKey("key_money", 1234) }
        // the returning player is signed in again on start
        rule.until(20_000) { GameApp.instance.objectId != null }
        rule.tap("更多")
        rule.tap("云存档")
        rule.waitForText("暂无云存档")
        rule.tap("上传本地存档")
        rule.tap("确定")
        rule.waitForText("存档上传成功")
        rule.waitForText("存档上传时间：")

        runBlocking { setLongValueByKey("key_money", 99) }
        assertEquals(99L, storedOnDisk()[money])
        catchingExit { exit ->
            rule.tap("使用云存档")
            rule.tap("确定")
            rule.waitForText("存档同步成功，2秒后自动重启应用")
            rule.until(10_000) { exit.status != null }
            assertEquals(0, exit.status)
        }
        assertEquals(1234L, storedOnDisk()[money])
        val restart = shadowOf(GameApp.instance).nextStartedActivity
        assertEquals(GameActivity::class.java.name, restart.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
