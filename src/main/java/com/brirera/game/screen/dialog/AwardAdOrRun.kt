/*
 * Closes the award dialog by clearing show, then either plays an ad whose callback gains the award
 * and runs its action, or runs the action straight away.
 */
package com.brirera.game.screen.dialog

import androidx.compose.runtime.MutableState
import com.brirera.game.ad.AdHolder
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Repository

internal class AwardAdOrRun(
    private val show: MutableState<Award?>,
    private val award: Award,
) {
    fun run() {
        show.value = null

        if (Repository.noAd) {
            AdHolder.playAd {
                AwardLaunchGainThenRun(award).run()
            }
        } else {
            award.action()
        }
    }
}
