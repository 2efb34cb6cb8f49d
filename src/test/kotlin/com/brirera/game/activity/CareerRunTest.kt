package com.brirera.game.activity

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.brirera.game.GameTestRunner
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(GameTestRunner::class)
@Config(qualifiers = PHONE)
class CareerRunTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val ui = ScreenDriver(rule)

    /**
     * 开始生涯 opens a battle against a named company whose turns run; 投降 ends the run with the
     * lose dialog, and 再见 goes back to the menu.
     */
    @Test
    fun startedRunShowsCompanyAndTurnsAndSurrenderEndsIt() {
        ScreenDriver.startReturningPlayer()
        ui.tap("开始生涯")
        rule.waitUntil(20_000) { Repository.inGame.value }
        ui.waitFor(Repository.company.value.name, substring = true)
        ui.waitFor("2023年1季度")
        ui.waitFor("2023年2季度", timeout = 40_000)

        ui.tapIcon("投降")
        ui.waitFor("是否退出当前关卡？")
        ui.tap("确定")
        ui.waitFor("生涯结束")
        assertFalse(Repository.inGame.value)
        assertTrue(Repository.gameOver.value)
        ui.tap("再见")
        rule.waitUntil(5_000) { !Dialogs.gameLoseDialog.value }
        ui.waitFor("开始生涯")
    }
}
