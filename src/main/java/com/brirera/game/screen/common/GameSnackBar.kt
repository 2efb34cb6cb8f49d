/*
 * Shows a temporary notice over the screen while the shared Dialogs.snackbar text is non-empty,
 * then clears it after two seconds. The text is both the trigger and the content. Writing a
 * non-empty string shows the framed message, and the delayed reset to an empty string removes it
 * on the next recomposition.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brirera.game.R
import com.brirera.game.repository.Dialogs
import com.brirera.game.ui.theme.gapHuge
import com.brirera.game.ui.theme.noticeHeight
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingLarge

import kotlinx.coroutines.delay

@Composable
fun GameSnackBar() {
    // An empty string means nothing is shown, and this whole block, including the effect, leaves
    // composition.
    if (Dialogs.snackbar.value.isNotEmpty()) {
        // Clear the message two seconds after it was shown
        LaunchedEffect(Dialogs.snackbar.value) {
            // The effect is keyed on the message, so a different message restarts the two-second
            // wait. Assigning the same text again while it is shown does not restart it.
            delay(2000)
            // Clearing the text hides the notice and disposes this effect.
            Dialogs.snackbar.value = ""
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The spacer makes the column taller above the frame. Because the outer Box
                // centres the column, the frame ends up below the screen's vertical centre.
                Spacer(modifier = Modifier.size(gapHuge + paddingHuge))
                Box(
                    contentAlignment = Alignment.Center
                ) {
                    // The frame is stretched with FillBounds to the full width minus the
                    // horizontal padding, at a fixed noticeHeight.
                    Image(
                        painterResource(R.drawable.common_frame), "", Modifier
                            .padding(
                                horizontal = paddingLarge
                            )
                            .fillMaxWidth()
                            .height(noticeHeight),
                        contentScale = ContentScale.FillBounds
                    )
                    // The text is drawn on top of the frame and centred by the inner Box.
                    Text(
                        Dialogs.snackbar.value,
                        style = MaterialTheme.typography.h3,
                    )
                }
            }
        }
    }
}
