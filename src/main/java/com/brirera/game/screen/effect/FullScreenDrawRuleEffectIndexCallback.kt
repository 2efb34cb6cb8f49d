/*
 * Clears the rule effects to null, ignoring the passed float value.
 */
package com.brirera.game.screen.effect

object FullScreenDrawRuleEffectIndexCallback : (Float) -> Unit {
  override fun invoke(value: Float) {
    Effects.ruleEffects.value = null
  }
}
