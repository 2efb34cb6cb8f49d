/*
 * Used by AwardAdOrRun's ad callback: launches AwardGainThenRun on the main dispatcher in
 * GameApp.globalScope, so the suspending gain can start from a plain callback.
 */
package com.brirera.game.screen.dialog

import com.brirera.game.application.GameApp
import com.brirera.game.logic.award.Award
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AwardLaunchGainThenRun(private val award: Award) {
    fun run() {
        GameApp.globalScope.launch(Dispatchers.Main) {
            AwardGainThenRun(award).run()
        }
    }
}
