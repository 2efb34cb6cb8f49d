package com.brirera.game.repository

import com.brirera.core.model.tcg.TcgCard
import com.brirera.core.model.tcg.TcgCardsObject

/**
 * Ids and counts go in two parallel lists; index i in both describes the same card.
 */
fun List<TcgCard>.toTcgCardsObject(): TcgCardsObject =
    TcgCardsObject(map { it.id }, map { it.count })
