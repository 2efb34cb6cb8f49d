package com.brirera.game.screen.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun InfoDialog(info: MutableState<Boolean>) {
    if (info.value) {
        // Shown only while info is true; confirming sets it false, which removes the dialog.
        CommonDialog(title = "过程详情", onConfirm = {
            info.value = false
        }) {

        }
    }
}
