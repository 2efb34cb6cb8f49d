/*
 * Card predicate that accepts only cards whose cardType field equals 5.
 */
package com.brirera.game.screen

import com.brirera.core.model.tcg.TcgCard

internal object TcgCardTypeFiveFilter : (TcgCard) -> Boolean {
    override fun invoke(card: TcgCard): Boolean = card.cardType == 5
}
