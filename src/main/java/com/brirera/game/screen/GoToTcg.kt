package com.brirera.game.screen

import com.brirera.game.util.goto_

/**
 * Holds no state, so one shared object serves every caller.
 */
object GoToTcg : () -> Unit {
    override fun invoke() {
        goto_("tcg")
    }

}
