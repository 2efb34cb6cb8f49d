/*
 * Card predicate that accepts only cards whose cardType field equals 3.
 */
package com.brirera.game.screen

import com.brirera.core.model.tcg.TcgCard

internal object TcgCardTypeThreeFilter : (TcgCard) -> Boolean {
    override fun invoke(card: TcgCard): Boolean = card.cardType == 3
}
