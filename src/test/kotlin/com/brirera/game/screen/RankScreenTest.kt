/*
 * Posts records to the server through RetrofitModel, then starts the game and opens each ranking
 * from the More page, waiting for each expected row. After each ranking, a back press returns to
 * the More page so the next one can be tapped.
 */
package com.brirera.game.screen

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.brirera.game.GameTestRunner
import com.brirera.game.api.RetrofitModel
import com.brirera.game.model.CardRecord
import com.brirera.game.model.GameRecord
import com.brirera.game.model.LevelRecord
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** The three rankings of the More page, each read from the server. */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so controls sit where a player sees them
class RankScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun eachRankingShowsTheServersRecords() {
        // Posted before the game starts, so every ranking reads these records when it opens.
        runBlocking {
            RetrofitModel.postGameRecord(GameRecord("a", "甲", "", 9, 0, 12))
            RetrofitModel.postGameRecord(GameRecord("b", "乙", "", 30, 1, 53))
            RetrofitModel.postLevelRecord(LevelRecord("c", "丙", "", 33))
            // The 0.25 here is shown as 25.0% in the card ranking.
            RetrofitModel.postCardRecord(CardRecord("d", "丁", "", 7, 0.25))
        }
        // Kept so back presses can go through its activity.
        val scenario = startAsReturningPlayer()
        rule.tap("更多")
        listOf(
            "通关排行榜" to listOf("Lv.9 甲", "普通：第12关", "Lv.30 乙", "困难：第3关"),
            "等级排行榜" to listOf("Lv.33 丙"),
            "集卡排行榜" to listOf("Lv.7 丁", "进度：25.0%"),
        ).forEach { (ranking, rows) ->
            rule.tap(ranking)
            rows.forEach { rule.waitForText(it) }
            // Back to the More page so the next ranking's entry can be found.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        }
    }
}
