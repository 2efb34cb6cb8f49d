/*
 * Named, allocation-free wrappers for the integer condition type ids that unlocks use.
 */
@file:JvmName("UnlockEventKt")

package com.brirera.game.logic.unlock

@JvmInline
value class UnlockEvent(val id: Int)

val UNLOCK_PASS_LEVEL = UnlockEvent(1)
val UNLOCK_LOGIN_DAY = UnlockEvent(2)
val UNLOCK_PLAYER_LEVEL = UnlockEvent(3)
