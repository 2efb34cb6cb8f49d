/*
 * Restarts the upgrade dialog effect by clearing and re-setting its state.
 */
package com.brirera.game.screen.effect

import kotlinx.coroutines.delay

suspend fun restartEffectBlock(effect: Pair<String, Int>) {
    Effects.dialogUpgradeEffectState.value = null
    delay(100)
    Effects.dialogUpgradeEffectState.value = effect
}
