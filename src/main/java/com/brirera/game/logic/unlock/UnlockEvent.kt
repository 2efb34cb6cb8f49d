package com.brirera.game.logic.unlock

/**
 * Inline wrapper, so each event is a plain Int at runtime; equality compares id.
 */
@JvmInline
value class UnlockEvent(val id: Int)
