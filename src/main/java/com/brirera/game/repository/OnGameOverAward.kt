/*
 * Grants a won award to the player by delegating to gainAward.
 */
package com.brirera.game.repository

import com.brirera.game.logic.award.Award

//奖励
suspend fun Repository.showWinAwardWork(award: Award) {
    gainAward(award)
}
