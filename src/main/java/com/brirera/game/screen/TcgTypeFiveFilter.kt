/*
 * Card predicate matching the type field, not cardType; accepts value 5.
 */
package com.brirera.game.screen

import com.brirera.core.model.tcg.TcgCard

internal object TcgTypeFiveFilter : (TcgCard) -> Boolean {
    override fun invoke(card: TcgCard): Boolean = card.type == 5
}
