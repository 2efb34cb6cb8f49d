/*
 * Predicate accepting only cards whose type field equals exactly 3.
 */
package com.brirera.game.screen

import com.brirera.core.model.skill.Card

object CardTypeThreeFilter : (Card) -> Boolean {

    override fun invoke(card: Card): Boolean = card.type == 3

}
