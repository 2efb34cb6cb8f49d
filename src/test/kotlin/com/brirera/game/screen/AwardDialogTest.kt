/*
 * Renders AwardDialog bound to one shared state. The first test checks what a mixed award shows.
 * The second checks that auto mode, which takes each award without a tap, also closes an award
 * that the first award's action puts in the same state.
 */
package com.brirera.game.screen

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import com.brirera.game.GameTestRunner
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Repository
import com.brirera.game.screen.dialog.AwardDialog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The reward dialog: what it shows, and auto mode taking each award in turn. */
@RunWith(GameTestRunner::class)
class AwardDialogTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The dialog reads the award from here, and a null value means no dialog is shown.
     */
    private val show = mutableStateOf<Award?>(null)

    @Test
    fun showsTradingCardsBesideFewOtherEntries() {
        show.value = Award(money = 100, tcgCards = listOf(101))
        rule.setContent { AwardDialog(show) }
        // The card's name from gameCore is what its picture carries as content description.
        val name = Repository.gameCore.getTcgCardById(101).name
        // Waits because the card entry may appear only after composition settles.
        rule.until(5_000) { rule.onAllNodesWithContentDescription(name).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription(name).onFirst().assertIsDisplayed()
        rule.onAllNodesWithText("收下").onFirst().assertIsDisplayed()
    }

    @Test
    fun autoModeAlsoClosesTheAwardThatAnActionShows() {
        // Lets the dialog take each award by itself.
        Repository.autoReward = true
        // Taking the first award runs this action, which shows a second award.
        show.value = Award(money = 1, action = { show.value = Award(money = 2) })
        rule.setContent { AwardDialog(show) }
        // The second award appears first; the wait below then needs auto mode to clear it as well.
        rule.until { show.value?.money == 2 }
        rule.until { show.value == null }
    }
}
