/*
 * Handles a tap on a card. If any owned card shares its mainId, it clears the upgrade effect state
 * and opens the detail dialog; otherwise it shows a not-obtained toast.
 */
package com.brirera.game.screen

import com.brirera.core.model.skill.Card
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.effect.Effects
import com.brirera.game.util.toast

suspend fun onSingleCardClick(card: Card) {
    if (Repository.cards.any { it.mainId == card.mainId }) {
        Effects.dialogUpgradeEffectState.value = null
        Dialogs.cardDetailDialog.value = card
    } else {
        toast("暂未获得")
    }
}
