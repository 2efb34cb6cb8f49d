/*
 * A callable that, when invoked, only sets the shared Boolean switchState to false.
 */
package com.brirera.game.screen.common

import androidx.compose.runtime.MutableState

class GameAlertDialogDismissAction(
    private val switchState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        switchState.value = false
    }
}
