/*
 * Two backdrop composables: a full-width strip as tall as immersionBarHeightInDp, painted with a
 * vertical gradient, and a drawable image that fills its parent.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.ui.theme.B04
import com.brirera.game.ui.theme.B50
import com.brirera.game.util.immersionBarHeightInDp

@Composable
fun StatusBarMask(){
    // The strip's height is taken from immersionBarHeightInDp, and its gradient runs from B50 at
    // the top to B04 at the bottom.
    Box(modifier = Modifier
        .height(immersionBarHeightInDp)
        .fillMaxWidth()
        .background(brush = Brush.verticalGradient(listOf(B50, B04))))
}

@Composable
fun GameBackColor(){
    // ContentScale.Crop keeps the image's aspect ratio and trims whatever overflows the full-size
    // bounds.
    Image(painter = painterResource(id = R.drawable.common_background), contentDescription = "",
        modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
}
