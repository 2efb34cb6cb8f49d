/*
 * Click handler object that navigates to the "tcg" route through goto.
 */
package com.brirera.game.screen

import com.brirera.game.util.goto

object GoToTcg : () -> Unit {
    override fun invoke() {
        goto("tcg")
    }

}
