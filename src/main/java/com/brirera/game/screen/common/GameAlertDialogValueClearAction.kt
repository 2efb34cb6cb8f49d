/*
 * A callable that resets the shared value state to null when invoked.
 */
package com.brirera.game.screen.common

import androidx.compose.runtime.MutableState

class GameAlertDialogValueClearAction(
    private val switchState: MutableState<Any?>,
):() -> Unit {

    override fun invoke() {
        switchState.value = null
    }
}
