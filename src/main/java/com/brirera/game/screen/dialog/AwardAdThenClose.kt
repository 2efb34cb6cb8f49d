/*
 * Plays an ad, and its callback launches a coroutine that gains the award, clears show to close
 * the dialog, then runs the award's action.
 */
package com.brirera.game.screen.dialog

import androidx.compose.runtime.MutableState
import com.brirera.game.ad.AdHolder
import com.brirera.game.logic.award.Award

internal class AwardAdThenClose(
    private val award: Award,
    private val show: MutableState<Award?>,
) {
    fun run() {
        AdHolder.playAd {
            AwardLaunchGainThenClose(award, show).run()
        }
    }
}
