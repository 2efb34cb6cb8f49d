/*
 * Builds the game's shared framed dialog inside CloseHintDialog and passes it the same
 * onDismissRequest that the title banner and close button call. A fixed-height Box stacks, in
 * drawing order, a stretched frame image, a column holding the banner and the caller's content,
 * the optional close button and GameSnackBar. smallDialog only picks which of two theme heights
 * the frame uses.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brirera.game.R
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.common.GameSnackBar
import com.brirera.game.ui.theme.detailHeight
import com.brirera.game.ui.theme.detailSmallHeight
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall

/**
 * Framed dialog with a title banner; content gets the space left below the title, and tapping the
 * title (or the close button when showClose is set) dismisses it.
 */
@Composable
fun CommonDialog(
    title: String = "",
    titleColor: Color = Color.White,
    smallDialog: Boolean = false,
    onDismissRequest: () -> Unit = {},
    showClose: Boolean = false,
    content: @Composable BoxScope.() -> Unit
) {

    CloseHintDialog(
        onDismissRequest = onDismissRequest
    ) {

        // Padding order matters: the horizontal paddingSmall sits outside the fixed height, while
        // the inner paddingLarge is taken out of that height, so children get the height minus
        // twice paddingLarge.
        Box(
            Modifier
                .padding(horizontal = paddingSmall)
                .fillMaxWidth()
                .height(if (smallDialog) detailSmallHeight else detailHeight)
                .padding(paddingLarge),
            contentAlignment = Alignment.TopStart
        ) {

            // FillBounds stretches the frame art to any size without keeping its aspect ratio, so
            // both heights reuse one drawable.
            Image(
                painter = painterResource(id = R.drawable.common_window_big),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // The Column is the Box's second child, so it is drawn above the frame image.
            Column(
                Modifier.padding(paddingSmall),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(modifier = Modifier.size(paddingMedium))

                // The whole banner, text included, is one button whose click calls
                // onDismissRequest.
                EffectButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onDismissRequest() }
                ) {

                    Image(
                        painter = painterResource(id = R.drawable.common_title),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth()
                    )

                    // The title text is declared after the banner image, so it is drawn over it,
                    // and an empty default title leaves a bare banner.
                    Text(
                        text = title,
                        color = titleColor,
                        style = MaterialTheme.typography.h2
                    )
                }

                Spacer(modifier = Modifier.size(paddingMedium))

                // weight(1f) gives the content whatever height of the bounded frame the spacers
                // and banner leave, and the content is clipped to nothing if they use it all.
                Box(
                    Modifier
                        .weight(1f)
                        .padding(horizontal = paddingLarge),
                    contentAlignment = Alignment.TopStart
                ) {

                    content()

                }

                // The bottom spacer keeps content clear of the frame's lower edge.
                Spacer(modifier = Modifier.size(paddingLarge))
            }

            // Drawn over the frame's top-end corner; it dismisses like the title does.
            if (showClose) {
                EffectButton(
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = { onDismissRequest() }
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.close),
                        contentDescription = "",
                        modifier = Modifier.size(paddingLarge * 2)
                    )
                }
            }

            // GameSnackBar is composed last, so it is drawn above the frame, the content and the
            // close button.
            GameSnackBar()
        }

    }

}
