/*
 * Stacks a full-screen background image, the caller's content and an optional close button, in
 * that order, so later layers draw over earlier ones. The content is either pushed below the
 * status bar or starts at the top edge. The close button forwards taps to the given back-press
 * dispatcher.
 */
package com.brirera.game.screen.common

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.brirera.game.R
import com.brirera.game.util.immersionBarHeightInDp

@Composable
fun GameBackground(
    onBackPressedDispatcher: OnBackPressedDispatcher? = null,
    gapStatusBar: Boolean = true,
    background: Int? = null,
    content: @Composable BoxScope.() -> Unit = {},
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // With a null resource id, no image is drawn.
        background?.let {
            Image(
                painter = painterResource(id = background),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        if (gapStatusBar) {
            Column(verticalArrangement = Arrangement.Top) {
                // The spacer is as tall as the status bar, so the content in the column begins
                // just below it.
                Spacer(modifier = Modifier.height(immersionBarHeightInDp))
                Box {
                    content()
                }
            }
        } else {
            // Without the gap, the content starts at the top edge and can sit under the status
            // bar.
            Box {
                content()
            }
        }
        // This is drawn last in the box, so it stays above the content. Its top padding keeps it
        // below the status bar even when no gap is requested.
        onBackPressedDispatcher?.let {
            // A tap runs whatever back-press callbacks are registered with the dispatcher.
            EffectButton(
                onClick = { it.onBackPressed() },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = immersionBarHeightInDp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.close),
                    contentDescription = "",
                    modifier = Modifier.size(40.dp)

                )
            }
        }
    }

}
