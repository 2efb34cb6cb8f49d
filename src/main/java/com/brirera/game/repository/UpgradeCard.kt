/*
 * Upgrades a card, refusing one already at its level limit or one held in too few copies.
 * Otherwise the card in cards with the same mainId is replaced by its upgraded form and shown in
 * the detail dialog. The whole list is then saved and the upgrade effect replays.
 */
package com.brirera.game.repository

import com.brirera.core.GameCore
import com.brirera.core.model.skill.Card
import com.brirera.core.music.SoundEffect
import com.brirera.game.datastore.setListObject
import com.brirera.game.screen.effect.Effects
import com.brirera.game.screen.effect.cardUpgradeEffect
import com.brirera.game.util.toast

suspend fun Repository.upgradeCardWork(card: Card) {
    if (card.levelLimit == card.level)
        toast("已满级")
    // An upgrade takes cost copies of the card: with count 1 and cost 2 it is refused.
    else if (card.count < card.cost)
        toast("卡牌数量不足")
    else {
        // If no stored card matches, nothing is upgraded or saved, but the upgrade effect below
        // still restarts.
        val cardIndex = cards.indexOfFirst { it.mainId == card.mainId }
        if (cardIndex >= 0) {
            toast("恭喜升级${card.name}到Lv.${card.level + 1}")
            GameCore.instance.onEffect(SoundEffect.TalentUpgrade)
            cards[cardIndex] = cards[cardIndex].upgrade().also { Dialogs.cardDetailDialog.value = it }
            setListObject("key_cards", cards.toList(), Card::class.java)
        }
        Effects.restartEffect(cardUpgradeEffect)
    }
}
