/*
 * Resets the company money effect to zero whenever invoked, ignoring the float and logging any
 * exception through Timber.
 */
package com.brirera.game.screen.effect

import timber.log.Timber

object CompanyMoneyEffectIndexCallback : (Float) -> Unit {
  override fun invoke(value: Float) {
    try {
      Effects.companyMoneyEffect.value = 0L
    } catch (e: Exception) {
      Timber.e(e)
    }
  }
}
