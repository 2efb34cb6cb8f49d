/*
 * Shows a company money change for 600 ms, then resets it to 0.
 */
package com.brirera.game.screen.effect

import kotlinx.coroutines.delay

suspend fun setCompanyMoneyEffectBlock(value: Long) {
    // A nonzero value means a display is running, so it is cleared for 50 ms first.
    if (Effects.companyMoneyEffect.value != 0L) {
        Effects.companyMoneyEffect.value = 0L
        delay(50)
    }
    Effects.companyMoneyEffect.value = value
    delay(600)
    Effects.companyMoneyEffect.value = 0L
}
