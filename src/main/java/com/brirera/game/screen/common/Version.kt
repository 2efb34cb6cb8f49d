/*
 * Shows the string from getVersion() after the label "版本：", in the theme's h5 typography, with
 * layout set by the caller's modifier.
 */
package com.brirera.game.screen.common

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.brirera.game.util.getVersion

@Composable
fun VersionTag(modifier: Modifier)
{
    Text(text = "版本：${getVersion()}", modifier = modifier, style = MaterialTheme.typography.h5)
}
