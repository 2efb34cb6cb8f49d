/*
 * Posts message text to Dialogs.snackbar; toast(msg) simply delegates.
 */
package com.brirera.game.util

import com.brirera.game.repository.Dialogs

fun String.toast(){
    Dialogs.snackbar.value = this
}

@JvmName("toastMessage")
fun toast(msg: String) = msg.toast()
