package com.brirera.game.screen.effect

/**
 * The float argument is ignored; every call resets playerMoneyEffect to 0.
 */
private class EffectsPlayerMoneyEffectEffectIndex2() : (Float) -> Unit {
    override fun invoke(p1: Float) {
        Effects.playerMoneyEffect.value = 0
    }

}
