/*
 * Ignores its float argument and sets Effects.playerMoneyEffect to 0 on each call.
 */
package com.brirera.game.screen.effect

private class PlayerMoneyEffectIndexCallback() : (Float) -> Unit {
    override fun invoke(value: Float) {
        Effects.playerMoneyEffect.value = 0
    }

}
