/*
 * Handles the claim of the doubled idle reward. It runs the same steps as the normal claim: store
 * the current time as the new idle start, show and credit doubleAward, then call gotoLogin.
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

class GainDoubleAwardClick(
    private val scope: CoroutineScope,
    private val doubleAward: MutableState<Award>,
) : (suspend () -> Unit) {

    override suspend fun invoke() {
        // Although invoke is suspend, it only launches a job in scope and returns at once, so the
        // caller does not wait for the award to be saved.
        scope.launch(othersDispatcher) {
            val currentTime = getCurrentTime()
            setLongValueByKey(
                "guaji_start_time_in_millis",
                currentTime
            )
            Dialogs.awardDialog.value = doubleAward.value
            Repository.gainAward(doubleAward.value)
            gotoLogin()
        }
    }


}
