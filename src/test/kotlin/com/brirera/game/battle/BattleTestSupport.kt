package com.brirera.game.battle

import android.os.Looper
import com.brirera.core.cardRuleEffectPauseTime
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.debug.DebugManager
import com.brirera.game.screen.effect.brokenPauseTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Battles as fast as the game's own switches allow: no gap between turns (DebugManager.dryTest)
 * and the fast scene/card settings' pauses cut to nothing.
 */
internal fun fastBattle() {
    DebugManager.dryTest = true
    brokenPauseTime = 0L
    cardRuleEffectPauseTime = 0L
}

/** Waits for the battle thread, letting the main looper run meanwhile. */
internal fun await(what: String, timeoutMillis: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Waits for a stored number (most counters are written in the background). */
internal fun awaitStored(key: String, condition: (Long) -> Boolean) =
    await("stored $key") { runBlocking { condition(getLongFlowByKey(key).first()) } }
