/*
 * A one-argument callback that ignores its value and does nothing.
 */
package com.brirera.game.screen.common

val GameAlertDialogValueNoOp:(value:Any) -> Unit = {}
