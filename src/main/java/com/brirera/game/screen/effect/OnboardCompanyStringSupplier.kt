/*
 * Returns a random onboarding string by shuffling a copy with RANDOM; throws
 * NoSuchElementException when the list is empty.
 */
package com.brirera.game.screen.effect

import com.brirera.core.util.RANDOM

object OnboardCompanyStringSupplier : () -> String {
  override fun invoke(): String = onboardStrings.shuffled(RANDOM).first()
}
