/*
 * Copies the repository's cards into the shared cards state as a new list, so Compose sees a fresh
 * value that later repository changes do not alter.
 */
package com.brirera.game.screen

import androidx.compose.runtime.MutableState
import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.repository.Repository
import kotlinx.coroutines.CoroutineScope

class LoadCardsAction(
    private val cards: MutableState<List<TcgCard>>
) : (suspend (CoroutineScope) -> Unit) {
    override suspend fun invoke(scope: CoroutineScope) {
        cards.value = Repository.tcgCards.toList()
    }
}
