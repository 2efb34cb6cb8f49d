/*
 * Predicate that accepts every card, so applying it filters nothing out.
 */
package com.brirera.game.screen

import com.brirera.core.model.skill.Card

object AllCardsFilter : (Card) -> Boolean {

    override fun invoke(card: Card): Boolean = true

}
