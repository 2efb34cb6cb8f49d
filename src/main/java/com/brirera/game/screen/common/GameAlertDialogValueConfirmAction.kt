/*
 * A callable that passes the current value of switchState to confirm, then clears the state to
 * null.
 */
package com.brirera.game.screen.common

import androidx.compose.runtime.MutableState

class GameAlertDialogValueConfirmAction(
    private val confirm : (value:Any) -> Unit,
    private val switchState: MutableState<Any?>,
) : () -> Unit {

    override fun invoke() {
        // The !! throws if the value is already null, so call this only while a value is set.
        confirm(switchState.value!!)
        switchState.value = null
    }
}
