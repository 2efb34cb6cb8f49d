/*
 * Copies the repository's TCG cards into Compose state as a new list.
 */
package com.brirera.game.screen

import androidx.compose.runtime.MutableState
import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.repository.Repository

internal suspend fun loadTcgCards(cards: MutableState<List<TcgCard>>) {
    cards.value = Repository.tcgCards.toList()
}
