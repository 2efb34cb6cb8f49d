package com.brirera.game.screen.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * Medium and Large share h4; any size not listed explicitly falls back to h3.
 */
val ItemSize.textStyle: TextStyle
    @Composable
    get() = when (this) {
        ItemSize.Small -> MaterialTheme.typography.h5
        ItemSize.Medium -> MaterialTheme.typography.h4
        ItemSize.Large -> MaterialTheme.typography.h4
        else -> MaterialTheme.typography.h3
    }
