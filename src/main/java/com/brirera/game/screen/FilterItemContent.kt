/*
 * Draws one filter option, with the label of the filterList entry at index centered over a
 * background image and paddingSmall padding below.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.ui.theme.paddingSmall

@Composable
fun BoxScope.FilterItemContent(index: Int) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier.padding(bottom = paddingSmall)
    ) {
        Image(painter = painterResource(R.drawable.common_screen), "")
        // The label is the first component of filterList[index], and index must lie within
        // filterList's bounds or this call throws.
        Text(text = filterList[index].first, style = MaterialTheme.typography.h3)
    }
}
