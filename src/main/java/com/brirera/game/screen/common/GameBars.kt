/*
 * Draws a progress bar from three drawables stretched over the same box: a full background, then a
 * fill image and a shadow image that are both clipped to the filled share of the width. A text
 * label is centered on top and shows both values scaled down by 100.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.game.R

@Composable
fun GameBar(
    modifier: Modifier = Modifier,
    current: Int = 0,
    max: Int = 0,
) {
    // A zero max falls back to 100, so the clip width never divides by zero.
    val maxCur = if (max == 0) 100 else max
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Image(
                painter = painterResource(R.drawable.career_timeline2),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(),

                contentScale = ContentScale.FillBounds,
            )


            // Clips to the filled fraction of the bar's width.
            val xShape = remember(current, maxCur) {
                // The width is computed in floats: for a 300px bar with current 50 and max 200,
                // the rect ends at 300 * 50 / 200 = 75px.
                GenericShape { size, _ ->
                    this.addRect(
                        Rect(
                            0f,
                            0f,
                            size.width * current / maxCur,
                            size.height
                        ),
                    )
                }
            }
            // The fill and the shadow share one shape, so both cover the same span, and the shadow
            // is drawn over the fill.
            Image(
                painter = painterResource(R.drawable.career_timeline1),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(xShape),
                contentScale = ContentScale.FillBounds,
            )
            Image(
                painter = painterResource(R.drawable.career_timeline_shadow),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(xShape),
                contentScale = ContentScale.FillBounds,
            )
        }
        // Integer division truncates, so 250 / 1000 shows "2 / 10". The raw max is used here, so a
        // zero max shows 0 even though the bar scales to 100.
        Text(
            text = "${current / 100} / ${max / 100}",
            modifier = Modifier.align(Alignment.Center),
            style = MaterialTheme.typography.h5
        )
    }
}
