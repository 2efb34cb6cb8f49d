/*
 * Always runs the award's action, but gains the award first only when showDouble is true.
 */
package com.brirera.game.screen.dialog

import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Repository

internal class AwardGainThenRun(private val award: Award) {
    suspend fun run() {
        if (award.showDouble) {
            Repository.gainAward(award)
        }
        award.action()
    }
}
