/*
 * Computes idle reward amounts and intervals from the player's cards, and records first-run
 * timestamps. Each getter passes a fixed card type to getGuajiEffect: 1 salary, 2 normal package,
 * 3 talent, 4 exp, 5 rare package. That call picks an entry from the game's idle pool. While the
 * guaji10 debug flag is on, the interval getters return 10 instead.
 */
package com.brirera.game.guaji

import com.brirera.core.model.idle.Idle
import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.debug.DebugManager
import com.brirera.game.repository.Repository
import com.brirera.game.util.checkNetTime
import com.brirera.game.util.getCurrentTime
import kotlinx.coroutines.flow.firstOrNull

object GuaJiManager {
    fun getSalary(tcgCards: List<TcgCard>) = getGuajiEffect(tcgCards, 1).rewardNum

    fun getSalaryTimeGap(tcgCards: List<TcgCard>) = if (DebugManager.guaji10) 10 else getGuajiEffect(
        tcgCards,
        1
    ).rewardTime

    fun getNormalPackage(tcgCards: List<TcgCard>) = getGuajiEffect(tcgCards, 2).rewardNum

    fun getNormalPackageTimeGap(tcgCards: List<TcgCard>) = if (DebugManager.guaji10) 10 else getGuajiEffect(
        tcgCards,
        2
    ).rewardTime

    fun getTalent(tcgCards: List<TcgCard>) = getGuajiEffect(tcgCards, 3).rewardNum

    fun getTalentTimeGap(tcgCards: List<TcgCard>) = if (DebugManager.guaji10) 10 else getGuajiEffect(
        tcgCards,
        3
    ).rewardTime

    fun getExp(tcgCards: List<TcgCard>) =getGuajiEffect(tcgCards, 4).rewardNum

    fun getExpTimeGap(tcgCards: List<TcgCard>) = if (DebugManager.guaji10) 10 else getGuajiEffect(
        tcgCards,
        4
    ).rewardTime

    fun getRarePackage(tcgCards: List<TcgCard>) = getGuajiEffect(tcgCards, 5).rewardNum

    fun getRarePackageTimeGap(tcgCards: List<TcgCard>) = if (DebugManager.guaji10) 10 else getGuajiEffect(
        tcgCards,
        5
    ).rewardTime


    /**
     * Does nothing unless checkNetTime passes. Each stored timestamp is written only when it
     * currently reads 0.
     */
    suspend fun initTime() {
        if (!checkNetTime()) {
            return
        }
        // firstOrNull gives null for an empty flow, and only an exact 0 triggers the write.
        val guaJiStartTime =
            getLongFlowByKey("guaji_start_time_in_millis").firstOrNull()
        if (guaJiStartTime == 0L) {
            //初始化挂机起始时间
            setLongValueByKey("guaji_start_time_in_millis", getCurrentTime())
        }
        val firstTime = getLongFlowByKey("key_first_time").firstOrNull()
        if (firstTime == 0L) {
            //初始化时间
            setLongValueByKey("key_first_time", getCurrentTime())
        }
    }

    /**
     * Returns the idle tier with the highest unlockNum the player meets. Example: tiers of this
     * type need 5, 3 and 0 cards, and the player holds 4 matching cards. The 5 tier fails and the
     * 3 tier passes, so the 3-card tier is returned.
     */
    fun getGuajiEffect(tcgCards: List<TcgCard>, cardType: Int): Idle {
        val idleList =  Repository.gameCore.idlePool.filter { it.unlockType == cardType }
            .sortedByDescending { it.unlockNum }
        idleList.forEach { idle ->
            val tcgSpecialCards = arrayListOf<TcgCard>()
            tcgCards.forEach { card ->
                if (card.cardType == cardType) {
                    tcgSpecialCards += card
                }
            }
            if (tcgSpecialCards.size >= idle.unlockNum) {
                return idle
            }
        }
        // Reached when the pool has no tier of this type, or when every tier needs more matching
        // cards than the player holds.
        throw RuntimeException("没有查到挂机数值$cardType")
    }

}
