/*
 * A callable that runs quit, then sets switchState to false; if quit throws, the state stays true.
 */
package com.brirera.game.screen.common

import androidx.compose.runtime.MutableState

class PrivacyAlertQuitAction(
    private val quit : () -> Unit,
    private val switchState: MutableState<Boolean>,
):() -> Unit {

    override fun invoke() {
        quit()
        switchState.value = false
    }
}
