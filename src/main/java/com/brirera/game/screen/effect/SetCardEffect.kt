/*
 * Flips the controller card to its back, waits, then clears the card effect.
 */
package com.brirera.game.screen.effect

import com.brirera.core.cardRuleEffectPauseTime
import kotlinx.coroutines.delay

/**
 * 设置卡牌效果。
 */
suspend fun setCardEffectBlock() {
    Effects.flipControllerCard.flipToBack()
    delay(cardRuleEffectPauseTime)
    Effects.cardEffects.value = null
}
