package com.brirera.game.screen.dialog

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * The hint tells users that tapping anywhere outside the dialog closes it.
 */
val quitRoomConfirmTextLambda: @Composable (BoxScope.() -> Unit) = {
    Text(
        "点击弹窗以外的任意位置，可以关闭弹窗",
        style = MaterialTheme.typography.h4
    )
}
