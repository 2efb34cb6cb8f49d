/*
 * Card predicate that accepts only cards whose cardType field equals 2.
 */
package com.brirera.game.screen

import com.brirera.core.model.tcg.TcgCard

internal object TcgCardTypeTwoFilter : (TcgCard) -> Boolean {
    override fun invoke(card: TcgCard): Boolean = card.cardType == 2
}
