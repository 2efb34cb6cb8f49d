/*
 * Draws a full-width title banner: a stretched background image with the title at its start,
 * caller content laid over it, and up to two icons at the top end. The filter icon appears only
 * when a MutableState is passed, and each click flips that state, so the caller owns and observes
 * the toggle. The info icon appears only when showInfo is true and forwards clicks to onClickInfo.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.brirera.game.R
import com.brirera.game.ui.theme.gameLabelHeight
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny

@Composable
fun GameLabel(
    title: String,
    showFilter: MutableState<Boolean>? = null,
    showInfo: Boolean = false,
    onClickInfo: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {

    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
        // FillBounds stretches the drawable to the full width and to gameLabelHeight, ignoring its
        // aspect ratio.
        Image(
            painter = painterResource(R.drawable.common_ban1),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(gameLabelHeight),
            contentScale = ContentScale.FillBounds,
        )
        // The bottom padding shifts the title and content up from the banner's vertical centre.
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingHuge, vertical = 0.dp)
                .padding(bottom = paddingMedium),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                title, Modifier.align(Alignment.CenterStart),
                style = MaterialTheme.typography.h3
            )
            // The content shares the inner Box with the title, so it is centred unless it aligns
            // itself.
            content()
        }

        // 筛选 icon
        showFilter?.let {
            EffectButton(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = paddingSmall, end = paddingHuge),
                {
                    // Writing the state recomposes every reader of it; for example, false becomes
                    // true on the first click.
                    showFilter.value = !showFilter.value
                }
            ) {
                Icon(painter = painterResource(R.drawable.setting), "filter", tint = Color.Black)
            }
        }
        // 信息 icon
        if (showInfo) {
            // This icon uses the same TopEnd anchor and end padding as the filter icon and differs
            // only in top padding, so when both are shown they sit in the same corner.
            EffectButton(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = paddingTiny, end = paddingHuge),
                {
                    onClickInfo()
                }
            ) {
                Icon(painter = painterResource(R.drawable.info), "info", tint = Color.Black)
            }
        }

    }
}
