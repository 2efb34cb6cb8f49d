/*
 * Shows a vertical menu with one button for each entry in tcgFilterList, labelled with the entry's
 * first value over a shared background image. A click stores the entry's second value in
 * Repository.tcgFilter and then sets showFilter to false, so choosing a filter also closes the
 * menu. The function extends AnimatedVisibilityScope, so it can only be called where that scope is
 * the receiver.
 */
package com.brirera.game.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.brirera.game.R
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.ui.theme.paddingSmall

@Composable
internal fun AnimatedVisibilityScope.TcgFilterContent(
    showFilter: MutableState<Boolean>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Looping over indices lets each click lambda read its own pair from the list.
        for (i in tcgFilterList.indices) {
            EffectButton(
                onClick = {
                    Repository.tcgFilter.value = tcgFilterList[i].second
                    showFilter.value = false
                },
                clickGap = 200,
            ) {
                // The Box stacks the Text over the Image and centers it. The bottom padding leaves
                // a gap between consecutive buttons.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = paddingSmall,
                    )
                ) {
                    Image(
                        painterResource(R.drawable.common_screen),
                        contentDescription = "",
                    )
                    Text(
                        text = tcgFilterList[i].first,
                        style = MaterialTheme.typography.h3,
                    )
                }
            }
        }
    }
}
