/*
 * Gains the award, then clears show, then runs the action; because gainAward suspends, the dialog
 * stays open until it returns.
 */
package com.brirera.game.screen.dialog

import androidx.compose.runtime.MutableState
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Repository

internal class AwardGainThenCloseAndRun(
    private val award: Award,
    private val show: MutableState<Award?>,
) {
    suspend fun run() {
        Repository.gainAward(award)
        show.value = null
        award.action()
    }
}
