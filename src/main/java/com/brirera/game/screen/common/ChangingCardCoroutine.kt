package com.brirera.game.screen.common

import androidx.compose.runtime.MutableState
import com.brirera.core.model.skill.Card
import com.brirera.game.datastore.increaseLongValueByKey
import com.brirera.game.datastore.setListObject
import com.brirera.game.repository.Repository

/**
 * Converts surplus copies of fully levelled cards into rare packages, saves the cards, and reports
 * the package count through packageCount.
 */
suspend fun changingCardCoroutine(packageCount: MutableState<Int>) {
    val normalCardChangeCount = Repository.gameCore.normalCardChangeCount
    val rareCardChangeCount = Repository.gameCore.rareCardChangeCount
    // Number of rare packages earned from surplus cards of fully levelled skills
    var changedCount = 0
    Repository.cards.map {
        val changeCount: Int = if (it.rare == 0) {
            normalCardChangeCount
        }else{
            rareCardChangeCount
        }
        // Only cards at their level limit convert; all others keep their count.
        if (it.level == it.levelLimit){
            if (it.count >= changeCount){
                // Example: count 7 with threshold 3 adds 2 packages and leaves 1 card.
                changedCount += it.count / changeCount
                it.copy(
                    count = it.count % changeCount
                )
            }else{
                it.copy()
            }

        }else{
            it.copy()
        }
    }.apply {
        // The list is refilled in place, so holders of Repository.cards see the new counts.
        Repository.cards.clear()
        Repository.cards.addAll(this)
    }
    Repository.cards.toList().apply {
        setListObject("key_cards",this,Card::class.java)
    }
    packageCount.value = changedCount
    increaseLongValueByKey("key_rare_package",changedCount.toLong())
}
