/*
 * Clears the broke-company flag and stores one randomly chosen broken string; an empty list
 * throws.
 */
package com.brirera.game.screen.effect

import com.brirera.core.util.RANDOM

internal object BrokeCompanyEffectReset : (Float) -> Unit {
    override fun invoke(value: Float) {
        Effects.brokeCompanyEffect.value = false
        Effects.brokeCompanyString.value = getBrokenStrings().shuffled(RANDOM).first()
    }
}
