/*
 * Clears the dialog upgrade effect state to null, ignoring the passed value.
 */
package com.brirera.game.screen.effect

object DialogUpgradeEffectIndexCallback : (Int) -> Unit {
  override fun invoke(value: Int) {
    Effects.dialogUpgradeEffectState.value = null
  }
}
