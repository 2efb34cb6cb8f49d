/*
 * Gains the award and runs its action only when showDouble is true; otherwise run does nothing.
 */
package com.brirera.game.screen.dialog

import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Repository

internal class AwardGainAndRun(private val award: Award) {
    suspend fun run() {
        if (award.showDouble) {
            Repository.gainAward(award)
            award.action()
        }
    }
}
