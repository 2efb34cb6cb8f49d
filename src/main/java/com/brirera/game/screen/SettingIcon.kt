/*
 * Draws the common_setting5 drawable at the imageSmall size, with an empty content description.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.ui.theme.imageSmall

/**
 * Built the same way as CardPageIcon, but uses the smaller imageSmall size token.
 */
@Composable
fun BoxScope.SettingIcon() = Image(
    painter = painterResource(R.drawable.common_setting5),
    contentDescription = "",
    modifier = Modifier
        .size(imageSmall)
)
