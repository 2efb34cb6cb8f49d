/*
 * Looks up unlock records from the game core by fixed ids and exposes whether they are unlocked as
 * flows. getUnlockedFlow is the shared check, and getCanUseCardNum chains it over three unlocks to
 * pick a card allowance.
 */
package com.brirera.game.logic.unlock

import com.brirera.core.model.unlock.Unlock
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.debug.DebugManager
import com.brirera.game.repository.Repository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

object UnlockManager {
    fun getUnlockedFlow(unlock: Unlock): Flow<Boolean> {
        // Debug unlock-all or an initial lock of zero skips the condition and emits a single true.
        return if (DebugManager.unlockAll || unlock.initialLock == 0) {
            flow { emit(true) }
        } else {
            return when (unlock.conditionType) {
                UNLOCK_PASS_LEVEL.id -> {
                    val flow = getLongFlowByKey("pass_level")
                    // With conditionNum [5], a stored pass_level of 4 emits false and 5 emits
                    // true.
                    flow.map { it >= unlock.conditionNum.first() }
                }

                else -> {
                    // Only pass-level conditions are handled; any other type throws when the flow
                    // is built, before anything collects it.
                    throw RuntimeException("unlock type not implemented")
                }
            }
        }
    }

    fun getPrankUnlock(id: Int): Unlock {
        return Repository.gameCore.getUnlockById(id)
    }

    fun getDifficultUnlock(): Unlock {
        return Repository.gameCore.getUnlockById(18)
    }

    /**
     * Index 2 has no unlock and yields null.
     */
    fun getTabUnlock(index: Int): Unlock? {
        return when (index) {
            0 -> Repository.gameCore.getUnlockById(11)
            1 -> Repository.gameCore.getUnlockById(15)
            3 -> Repository.gameCore.getUnlockById(16)
            4 -> Repository.gameCore.getUnlockById(17)
            else -> null
        }
    }

    fun getCanUseCardNum(): Flow<Int> {
        return flow {
            when {
                // Checks run from id 14 down, so the first unlocked one wins: if 14 and 12 are
                // both unlocked, the result is 15. Each check reads only the current value.
                getUnlockedFlow(Repository.gameCore.getUnlockById(14)).first() ->
                    emit(15)

                getUnlockedFlow(Repository.gameCore.getUnlockById(13)).first() ->
                    emit(10)

                getUnlockedFlow(Repository.gameCore.getUnlockById(12)).first() ->
                    emit(5)

                else -> emit(0)
            }
        }
    }

    fun getCardUnlock(): Unlock {
        return Repository.gameCore.getUnlockById(11)
    }

    val guajiUnlock: Unlock
        get() = Repository.gameCore.getUnlockById(19)

    val tcgUnlock: Unlock
        get() = Repository.gameCore.getUnlockById(20)
}
