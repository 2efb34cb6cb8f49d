package com.brirera.game.screen

import com.brirera.core.model.tcg.TcgCard

/**
 * Returns true for every card, so filtering with it keeps the whole list.
 */
internal object TcgScreenKtTcgFilterList2 : (TcgCard) -> Boolean {
    override fun invoke(it: TcgCard): Boolean = true
}
