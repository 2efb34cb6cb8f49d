/*
 * Shows the info layout in a titled dialog while a shared boolean state is true. The caller sets
 * the state to true; dismissing sets it back to false, which drops the dialog on the next
 * recomposition.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brirera.game.screen.info.InfoLayout
import com.brirera.game.ui.theme.paddingMedium

/**
 * Stacks the info layout from the top, centred horizontally, with a paddingMedium spacer after it
 * as bottom room.
 */
val infoDialogContentLambda: @Composable (BoxScope.() -> Unit) = {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        InfoLayout()

        Spacer(modifier = Modifier.size(paddingMedium))
    }
}

@Composable
fun InfoDialog(info: MutableState<Boolean>) {
    // Reading info.value here means any later write to it adds or removes the dialog.
    if (info.value) {
        CommonDialog(title = "过程详情", onDismissRequest = {
            info.value = false
        }, content = infoDialogContentLambda)
    }
}
