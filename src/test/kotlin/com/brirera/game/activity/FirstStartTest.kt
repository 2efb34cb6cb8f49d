package com.brirera.game.activity

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.brirera.game.GameActivity
import com.brirera.game.GameTestRunner
import com.brirera.game.application.GameApp
import com.brirera.game.logic.GuideManager
import com.brirera.game.logic.PlotManager
import com.brirera.game.logic.answers
import com.brirera.game.logic.selections
import com.brirera.game.logic.sentence
import com.brirera.game.repository.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(GameTestRunner::class)
@Config(qualifiers = PHONE)
class FirstStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<GameActivity>()
    private val ui = ScreenDriver(rule)

    /**
     * A first start shows the plot; its lines and answers lead to the hub, where the consent and
     * real-name dialogs come first and the guide's first step starts a game.
     */
    @Test
    fun plotLeadsToHubAndGuideStartsAGame() {
        ui.waitFor(sentence[0].first)
        assertEquals("plot", GameApp.instance.navController?.currentDestination?.route)
        // A pending choice holds the plot: tapping the bubble only asks for an answer.
        sentence.forEachIndexed { step, (line, asks) ->
            if (asks) {
                ui.tap(line)
                assertEquals(step, rule.runOnIdle { PlotManager.currentStep.value })
                ui.tap(selections[step].second)
                ui.waitFor(answers[step].second)
                ui.tap(answers[step].second)
            } else {
                ui.tap(line)
            }
        }
        ui.waitFor("同意")
        assertEquals("login", GameApp.instance.navController?.currentDestination?.route)
        ui.tap("同意")
        ui.waitFor("权限申请说明")
        ui.tap("确定")
        ui.waitFor("防沉迷认证")
        ui.tap("防沉迷认证")
        rule.waitUntil(20_000) { !ui.shown("防沉迷认证") }
        assertTrue(GuideManager.showGuide.value)
        assertFalse(Repository.inGame.value)
        ui.tap("开始生涯")
        rule.waitUntil(20_000) { Repository.inGame.value }
        assertEquals(1L, GuideManager.guideIndex.value)
    }
}
