/*
 * Card predicate that accepts only cards whose cardType field equals 1.
 */
package com.brirera.game.screen

import com.brirera.core.model.tcg.TcgCard

internal object TcgCardTypeOneFilter : (TcgCard) -> Boolean {
    override fun invoke(card: TcgCard): Boolean = card.cardType == 1
}
