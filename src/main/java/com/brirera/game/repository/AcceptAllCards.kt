/*
 * Card filter predicate that admits every card by always returning true.
 */
package com.brirera.game.repository

import com.brirera.core.model.skill.Card

object AcceptAllCards : (Card) -> Boolean {
    override fun invoke(card: Card): Boolean {
        return true
    }
}
