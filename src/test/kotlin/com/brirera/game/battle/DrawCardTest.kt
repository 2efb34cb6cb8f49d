package com.brirera.game.battle

import com.brirera.core.logic.identifier.RoleIdentifier
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setLongValueIfBiggerByKey
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.player.drawCardInUI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * With one card equipped (升职加薪: an ability card, once per battle), drawing in battle casts its
 * skill into the battle (its buff lands on the player), spends the reputation, counts the card
 * tasks and uses the card up, so the next draw finds none.
 */
@RunWith(GameTestRunner::class)
class DrawCardTest {
    @Test
    fun drawingACardCastsItsSkillIntoTheBattleAndCountsTheTask() = runBlocking {
        fastBattle()
        setLongValueIfBiggerByKey("pass_level", 1L)
        Repository.gainAward(Award(cards = listOf(1100)))
        Repository.equipCard(Repository.cards.single())
        await("the equipped card") { Repository.cards.single().using }

        Repository.newGame()
        await("draw enabled") { Repository.inGame.value && Repository.drawCardEnabled.value }
        val office = Repository.battle.value.workOffice
        drawCardInUI()
        await("the draw") { office.drawCardCount == 1 && office.player.allBuffList.isNotEmpty() }
        val card = Repository.usingCard.single()
        assertEquals(1100, card.id)
        assertTrue(card.used)
        assertTrue(Repository.cards.single().using)
        assertTrue(office.getCastSkills(office.player as RoleIdentifier).any { it.id == card.cardSkill })
        assertTrue(office.player.allBuffList.any { it.id == 1001 })
        assertTrue(office.player.currentProperty.reputation < 100)
        // card tasks: by type (2, ability) and in total
        awaitStored("game_task_progress_3_2") { it == 1L }
        awaitStored("game_task_progress_3_0") { it == 1L }

        await("draw enabled again") { Repository.drawCardEnabled.value }
        drawCardInUI()
        await("no card left") { Dialogs.snackbar.value == "没有卡牌" }
        assertEquals(1, office.drawCardCount)
        assertEquals(1L, getLongFlowByKey("game_task_progress_3_0").first())
    }
}
