/*
 * Contract for anything that can show an ad and then run the callback.
 */
package com.brirera.game.ad

interface AdInterface {
  fun playAd(callback: suspend () -> Unit)
}
