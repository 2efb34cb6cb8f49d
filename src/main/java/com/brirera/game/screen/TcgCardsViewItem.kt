/*
 * Renders one grid cell, passing a lambda that reads the card at index only when called.
 */
package com.brirera.game.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.brirera.core.model.tcg.TcgCard

@Composable
internal fun LazyGridItemScope.TcgCardsViewItem(
    cardList: List<TcgCard>,
    index: Int,
) {
    SingleTcgCard(
        cardGetter = { cardList[index] },
    )
}
