/*
 * Two lists of ints, card ids and card counts, each defaulting to empty.
 */
package com.brirera.core.model.tcg

data class TcgCardsObject(
    val cardIds: List<Int> = emptyList(),
    val cardCounts: List<Int> = emptyList()
)
