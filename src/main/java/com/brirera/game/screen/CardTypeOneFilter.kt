/*
 * Predicate accepting only cards whose type field equals exactly 1.
 */
package com.brirera.game.screen

import com.brirera.core.model.skill.Card

object CardTypeOneFilter : (Card) -> Boolean {

    override fun invoke(card: Card): Boolean = card.type == 1

}
