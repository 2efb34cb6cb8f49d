/*
 * Shows the trading cards in a column. It keeps a copy of the repository's cards in remembered
 * state, refreshes that copy on the game dispatcher, and passes TcgCardsView the caller's filter
 * plus a lambda that reads the copy.
 */
package com.brirera.game.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.repository.Repository
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.paddingMedium

import kotlinx.coroutines.withContext

@Composable
fun TcgCardTab(cardFilter: (TcgCard) -> Boolean) {
    // Starts empty, so no cards show until the first copy is made.
    val allCards = remember { mutableStateOf<List<TcgCard>>(emptyList()) }
    // Only the count is read, so an edit that keeps the count unchanged does not restart the
    // effect.
    val cards = Repository.tcgCards.size
    // Reload a snapshot of the cards whenever the repository's card count changes
    LaunchedEffect(cards) {
        withContext(gameDispatcher) {
            // toList makes a new list, so later repository changes do not alter what the state
            // holds.
            allCards.value = Repository.tcgCards.toList()
        }
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(paddingMedium))
        // The list reaches TcgCardsView through a lambda, so the state is read each time it is
        // invoked.
        TcgCardsView(Modifier.weight(1f), cardFilter) { allCards.value }
    }
    Spacer(Modifier.size(paddingMedium))
}
