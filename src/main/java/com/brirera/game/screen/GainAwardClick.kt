/*
 * Handles the claim click for the idle reward. On othersDispatcher it records the current time as
 * the new start of the idle period, then shows the award in the dialog state, credits it through
 * Repository and calls gotoLogin.
 */
package com.brirera.game.screen

import androidx.compose.runtime.MutableState
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.thread.othersDispatcher
import com.brirera.game.util.gotoLogin
import com.brirera.game.util.getCurrentTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GainAwardClick(
    private val scope: CoroutineScope,
    private val award: MutableState<Award>
) : () -> Unit {

    override fun invoke() {
        scope.launch(othersDispatcher) {
            val currentTime = getCurrentTime()
            // Resetting the start time before crediting makes the next GuajiAwardAction measure
            // from this claim, so the same idle time is not paid again.
            setLongValueByKey(
                "guaji_start_time_in_millis",
                currentTime
            )
            Dialogs.awardDialog.value = award.value
            Repository.gainAward(award.value)
            gotoLogin()
        }
    }

}
