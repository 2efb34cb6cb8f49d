/*
 * Flashes the player money change for 600 ms, then zeroes it.
 */
package com.brirera.game.screen.effect

import kotlinx.coroutines.delay

/**
 * 设置玩家钱特效。
 *
 * @param value 钱值（增加可能为正，减少可能为负）
 */
suspend fun setPlayerMoneyEffectBlock(value: Int) {
    // Clears a running display for 50 ms before showing the new value.
    if (Effects.playerMoneyEffect.value != 0) {
        Effects.playerMoneyEffect.value = 0
        delay(50)
    }
    Effects.playerMoneyEffect.value = value
    delay(600)
    Effects.playerMoneyEffect.value = 0
}
