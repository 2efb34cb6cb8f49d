/*
 * Draws the common_screenicon drawable at the imageSmallPlus size, with an empty content
 * description.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.ui.theme.imageSmallPlus

/**
 * Declared on BoxScope, so it can only be called inside a Box content lambda.
 */
@Composable
fun BoxScope.CardPageIcon() = Image(
    painter = painterResource(R.drawable.common_screenicon),
    contentDescription = "",
    modifier = Modifier
        .size(imageSmallPlus)
)
