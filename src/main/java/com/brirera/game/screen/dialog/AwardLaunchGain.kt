/*
 * Starts AwardGainAndRun in a new coroutine on the main dispatcher of GameApp.globalScope, so run
 * returns before the gain finishes.
 */
package com.brirera.game.screen.dialog

import com.brirera.game.application.GameApp
import com.brirera.game.logic.award.Award
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AwardLaunchGain(private val award: Award) {
    fun run() {
        GameApp.globalScope.launch(Dispatchers.Main) {
            AwardGainAndRun(award).run()
        }
    }
}
