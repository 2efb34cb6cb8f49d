/*
 * A callable that runs confirm first, then sets switchState to false; if confirm throws, the state
 * stays true.
 */
package com.brirera.game.screen.common

import androidx.compose.runtime.MutableState

class GameAlertDialogConfirmAction(
    private val confirm : () -> Unit,
    private val switchState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        confirm()
        switchState.value = false
    }
}
