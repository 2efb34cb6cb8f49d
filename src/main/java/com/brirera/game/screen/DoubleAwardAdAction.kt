package com.brirera.game.screen

import androidx.compose.runtime.MutableState
import com.brirera.game.ad.AdHolder
import com.brirera.game.logic.award.Award
import kotlinx.coroutines.CoroutineScope

/** Plays an ad and hands the doubled award to the reward callback. */
class DoubleAwardAdAction(
    private val scope: CoroutineScope,
    private val doubleAward: MutableState<Award>
) : Function0<Unit> {
    /**
     * Each call starts a new ad with a fresh reward sharing this scope and award state.
     */
    override fun invoke() {
        AdHolder.playAd(GainDoubleAwardClick(scope, doubleAward))
    }
}
