/*
 * Renders one lazy-list row from a shared CardUiData snapshot by mapping the row index into one of
 * three consecutive sections: using, notUsing, then notHave. The section boundaries come from the
 * usingRow and notUsingRow counts. Each row has three slots, and a missing card becomes an
 * equal-size spacer so the columns stay aligned. A section title is drawn above the first row of
 * its section. The exchange button only sets the shared change flag, and reacting to it is left to
 * whoever observes that state.
 */
package com.brirera.game.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.ui.theme.cardHeight
import com.brirera.game.ui.theme.cardWidth
import com.brirera.game.ui.theme.gapSmallPlus
import com.brirera.game.ui.theme.paddingSmall

/**
 * One row of the card list: section titles where a section starts, three cards
 * (or spacers), and the exchange button after the last row.
 */
class CardPageItemContent(
    private val cardUiData: State<CardUiData>,
    private val showFilter: MutableState<Boolean>,
    private val change: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        if (index == 0)
            UsingCardTitle(cardUiData.value.using, showFilter)
        // The notUsing section starts right after the using rows. For example, with usingRow = 2
        // its title appears above row 2.
        if (index == cardUiData.value.usingRow)
            NotUsingCardTitle(
                cardUiData.value.notUsing.size,
                cardUiData.value.using.size + cardUiData.value.notUsing.size
            )
        // The notHave title goes above the row after the using and notUsing rows, so with usingRow
        // = 2 and notUsingRow = 3 it appears at index 5. If notUsingRow is 0, both of the later
        // titles land on the same index and stack.
        if (index == cardUiData.value.usingRow + cardUiData.value.notUsingRow)
            NotHaveCardTitle(
                cardUiData.value.notHave.size,
                82 - cardUiData.value.using.size - cardUiData.value.notUsing.size
            )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = paddingSmall),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            (0..<3).forEach { column ->
                if (index < cardUiData.value.usingRow)
                    // Each row holds cards row*3 to row*3+2, so row 1, column 2 shows using[5].
                    // Reading past the end of the list returns null, which puts a spacer in the
                    // partly filled last row.
                    cardUiData.value.using.getOrNull(index * 3 + column)?.let { card ->
                        SingleCard(cardGetter = { card })
                    } ?: Spacer(modifier = Modifier.size(width = cardWidth, height = cardHeight))
                else if (index < cardUiData.value.usingRow + cardUiData.value.notUsingRow) {
                    // Subtracting usingRow gives the row within this section. For example, with
                    // usingRow = 2, index 3 and column 0 show notUsing[3].
                    cardUiData.value.notUsing.getOrNull((index - cardUiData.value.usingRow) * 3 + column)
                        ?.let { card ->
                            SingleCard(cardGetter = { card })
                        } ?: Spacer(modifier = Modifier.size(width = cardWidth, height = cardHeight))
                } else cardUiData.value.notHave.getOrNull(
                    (index - cardUiData.value.usingRow - cardUiData.value.notUsingRow) * 3 + column
                )?.let { card ->
                    SingleCard(showBar = false, cardGetter = { card })
                } ?: Spacer(modifier = Modifier.size(width = cardWidth, height = cardHeight))
            }
        }

        // The button is added only under the last row, so it follows all three sections.
        if (index == cardUiData.value.finalRow - 1) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                GameButton(
                    text = "多余卡牌兑换",
                    bigButton = true,
                    style = ButtonStyle.RectGreen,
                    onClick = remember(change) { { change.value = true } })
            }
            Spacer(modifier = Modifier.size(gapSmallPlus))
        }
    }
}
