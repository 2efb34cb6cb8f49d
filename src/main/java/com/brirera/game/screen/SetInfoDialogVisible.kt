/*
 * Click handler that opens the info dialog by setting its shared visibility flag to true.
 */
package com.brirera.game.screen

import androidx.compose.runtime.MutableState

class SetInfoDialogVisible(
    private val infoDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        infoDialog.value = true
    }
}
