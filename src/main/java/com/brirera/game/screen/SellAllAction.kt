/*
 * Builds a callback that only sets the sell-all flag to true.
 */
package com.brirera.game.screen

import androidx.compose.runtime.MutableState

internal fun sellAllAction(sellAll: MutableState<Boolean>): () -> Unit = {
    sellAll.value = true
}
