/*
 * Lets non-suspending callers, such as the ad callback in AwardAdThenClose, start
 * AwardGainThenCloseAndRun; it runs on the main dispatcher in GameApp.globalScope rather than a
 * screen's scope.
 */
package com.brirera.game.screen.dialog

import androidx.compose.runtime.MutableState
import com.brirera.game.application.GameApp
import com.brirera.game.logic.award.Award
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AwardLaunchGainThenClose(
    private val award: Award,
    private val show: MutableState<Award?>,
) {
    fun run() {
        GameApp.globalScope.launch(Dispatchers.Main) {
            AwardGainThenCloseAndRun(award, show).run()
        }
    }
}
