/*
 * Private function object that returns its Int argument unchanged.
 */
package com.brirera.game.screen.company

private object AddAnimationInt1 :(Int) -> Int {

    override fun invoke(it: Int) = it
}
