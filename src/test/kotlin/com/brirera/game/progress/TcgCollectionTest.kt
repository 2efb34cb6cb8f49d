/*
 * Checks the collection reward through the real AllTcgTab composable: cards are granted with gain,
 * the tab is shown from a snapshot of Repository.tcgCards, and its claim button is tapped. The
 * reward is then checked in storage, in the award dialog and in the claimed flag, and the button
 * must be gone afterwards.
 */
package com.brirera.game.progress

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.brirera.game.GameTestRunner
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.AllTcgTab
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** A full set of one TCG type pays its collection reward once. */
@RunWith(GameTestRunner::class)
class TcgCollectionTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun fullSetRewardClaimedOnce() {
        // All five N cards, and four of five R cards
        gain(Award(tcgCards = listOf(101, 102, 103, 104, 105, 201, 202, 203, 204)))
        // A snapshot taken after gain, so the tab sees the nine new cards.
        val cards = mutableStateOf(Repository.tcgCards.toList())
        rule.setContent { AllTcgTab(cards) }
        // Exactly one claim button: only the N set is complete, because R lacks its fifth card.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("领取").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithText("领取").performScrollTo().performClick()
        val reward = Repository.gameCore.getTcgAward(1)
        // The package count starts at 0, so after one claim it equals the reward for type 1.
        waitFor(what = "collection reward") { stored("key_normal_package") == reward.toLong() }
        assertEquals(reward, Dialogs.awardDialog.value?.normalPackage)
        // This flag marks set 1 as claimed; the vanished button below shows that it cannot be
        // claimed again.
        assertEquals(true, storedFlag("setting_tcg_award_1"))
        rule.waitUntil(10_000) { rule.onAllNodesWithText("领取").fetchSemanticsNodes().isEmpty() }
    }
}
