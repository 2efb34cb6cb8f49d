/*
 * Card predicate that accepts every card, ignoring all of its fields.
 */
package com.brirera.game.screen

import com.brirera.core.model.tcg.TcgCard

internal object TcgAllCardsFilter : (TcgCard) -> Boolean {
    override fun invoke(card: TcgCard): Boolean = true
}
