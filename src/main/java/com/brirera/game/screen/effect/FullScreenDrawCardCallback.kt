package com.brirera.game.screen.effect

import com.wajahatkarim.flippable.FlippableState

/**
 * Being an object, every use shares this one stateless instance.
 */
object FullScreenDrawCardCallback : (FlippableState) -> Unit {
  // Flip state changes are ignored.
  override fun invoke(state: FlippableState) {
  }
}
