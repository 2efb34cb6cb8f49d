/*
 * Wraps caller content in a non-default-width dialog with a full-width hint button below it. The
 * one onDismissRequest serves both the dialog and the button, so closing stays with the caller;
 * with the default empty lambda, nothing closes it.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.brirera.game.screen.common.EffectButton

/**
 * A single top-level value, so every dialog hands the button the same lambda; it only draws the
 * fixed hint text in h4 style.
 */
val closeHintTextLambda: @Composable (BoxScope.() -> Unit) = {
    Text(
        "点击弹窗以外的任意位置，可以关闭弹窗",
        style = MaterialTheme.typography.h4
    )
}

@Composable
fun CloseHintDialog(
    onDismissRequest: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    // Turning off the platform default width lets the dialog's size come from its content.
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)

    Dialog(onDismissRequest = onDismissRequest, properties = dialogProperties) {
        Column {
            // Caller content comes first, anchored top-start, so the hint always sits beneath it.
            Box(
                contentAlignment = Alignment.TopStart,
                content = content
            )
            // The hint calls onDismissRequest, so it closes the dialog the same way back press
            // or an outside tap does.
            EffectButton(
                modifier = Modifier.fillMaxWidth(), onClick = onDismissRequest,
                content = closeHintTextLambda
            )
        }
    }
}
