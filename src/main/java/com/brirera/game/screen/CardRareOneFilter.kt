/*
 * Predicate accepting only cards whose rare field equals exactly 1.
 */
package com.brirera.game.screen

import com.brirera.core.model.skill.Card

object CardRareOneFilter : (Card) -> Boolean {

    override fun invoke(card: Card): Boolean = card.rare == 1

}
