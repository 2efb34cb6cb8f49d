/*
 * An empty lambda of type () -> Unit; calling it does nothing.
 */
package com.brirera.game.screen.common

val PermissionAlertLaunchNoOp = {}
