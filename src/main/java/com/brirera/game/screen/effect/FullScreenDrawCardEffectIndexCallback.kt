/*
 * Clears the card effects to null, ignoring the passed float value.
 */
package com.brirera.game.screen.effect

object FullScreenDrawCardEffectIndexCallback : (Float) -> Unit {
  override fun invoke(value: Float) {
    Effects.cardEffects.value = null
  }
}
