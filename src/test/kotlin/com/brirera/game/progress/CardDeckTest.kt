package com.brirera.game.progress

import androidx.compose.runtime.mutableStateOf
import com.brirera.core.model.skill.Card
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getListObject
import com.brirera.game.datastore.setLongValueIfBiggerByKey
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.changingCardCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** The card deck: equip within the unlocked slots, unequip, upgrade to the level limit, exchange surplus copies. */
@RunWith(GameTestRunner::class)
class CardDeckTest {
    private fun card(mainId: Int) = Repository.cards.first { it.mainId == mainId }
    private fun storedCards() = runBlocking { getListObject("key_cards", Card::class.java).first() }

    @Test
    fun equipUnequipUpgradeAndExchange() {
        // An upgrade costs 2 copies: one copy of the upgradable card (mainId 1) is refused
        gain(Award(cards = listOf(100)))
        expectNotice("卡牌数量不足") { runBlocking { Repository.upgradeCard(card(1)) } }
        assertEquals(0 to 1, card(1).level to card(1).count)

        // 3 copies of the upgradable card, one each of mainIds 2..6, surplus copies of 2 and 5
        gain(Award(cards = listOf(100, 100, 200, 300, 400, 500, 600) + List(11) { 200 } + List(4) { 500 }))
        assertEquals(listOf(3, 12, 1, 1, 5, 1), (1..6).map { card(it).count })

        // No deck slot before the first stage is cleared
        expectNotice("达到可用卡牌上限，无法继续使用") { Repository.equipCard(card(1)) }
        assertFalse(card(1).using)

        // Stage 1 cleared: 5 slots, the sixth card is refused
        runBlocking { setLongValueIfBiggerByKey("pass_level", 1) }
        (1..5).forEach { Repository.equipCard(card(it)); waitFor { card(it).using } }
        expectNotice("达到可用卡牌上限，无法继续使用") { Repository.equipCard(card(6)) }
        assertEquals(listOf(1, 2, 3, 4, 5), Repository.cards.filter { it.using }.map { it.mainId })
        waitFor { storedCards().filter { it.using }.map { it.id } == listOf(100, 200, 300, 400, 500) }

        // Unequip frees a slot at once and is stored
        Repository.unEquipCard(card(3))
        assertFalse(card(3).using)
        waitFor { storedCards().first { it.id == 300 }.using.not() }
        Repository.equipCard(card(6))
        waitFor { card(6).using }

        // Upgrade spends copies and keeps the card in the deck
        runBlocking { Repository.upgradeCard(card(1)) }
        assertEquals(listOf(101, 1, 1, 1), card(1).run { listOf(id, level, count, if (using) 1 else 0) })
        waitFor { storedCards().any { it.id == 101 && it.count == 1 && it.using } }

        // At its level limit the card stays as it is
        expectNotice("已满级") { runBlocking { Repository.upgradeCard(card(1)) } }
        assertEquals(101 to 1, card(1).id to card(1).count)

        // Surplus copies of fully levelled cards become rare packages: 12 normal copies at 10 each,
        // 5 rare copies at 2 each; cards below their limit or short of the count keep their copies
        val packages = mutableStateOf(0)
        runBlocking { changingCardCoroutine(packages) }
        assertEquals(3, packages.value)
        assertEquals(listOf(1, 2, 1, 1, 1, 1), (1..6).map { card(it).count })
        waitFor { stored("key_rare_package") == 3L }
        assertEquals(listOf(1, 2, 1, 1, 1, 1), storedCards().map { it.count })
    }
}
