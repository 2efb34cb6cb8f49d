/*
 * Predicate accepting only cards whose rare field equals exactly 0.
 */
package com.brirera.game.screen

import com.brirera.core.model.skill.Card

object CardRareZeroFilter : (Card) -> Boolean {

    override fun invoke(card: Card): Boolean = card.rare == 0

}
