/*
 * Forwards back presses from the given dispatcher to onBack while this composable stays in
 * composition.
 */
package com.brirera.game.screen.common

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.brirera.game.application.GameApp

@Composable
fun BackPressHandler(
    backDispatcher: OnBackPressedDispatcher,
    /**按下返回键时调用*/
    onBack: () -> Unit = {}
){
    // Lets the single remembered callback always call the newest onBack after recomposition.
    val currentOnBack by rememberUpdatedState(onBack)

    val backCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                currentOnBack()
            }
        }
    }

    // Re-keyed on the dispatcher; disposal, on leaving composition or a dispatcher change,
    // detaches the callback.
    DisposableEffect(backDispatcher) {
        backDispatcher.addCallback(GameApp.instance.activity, backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}
