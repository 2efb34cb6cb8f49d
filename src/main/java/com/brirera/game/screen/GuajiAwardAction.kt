/*
 * Computes the idle reward from the time since the last claim and stores it, together with a
 * doubled variant, in shared Compose state for the screen. It reads the stored start time and
 * first-launch time and stops when checkNetTime fails. On the first run it initialises both times,
 * then derives the elapsed seconds. Each resource rate comes from GuaJiManager applied to
 * cards.value as it is when this runs. The claim handlers later read award and doubleAward.
 */
package com.brirera.game.screen

import androidx.compose.runtime.MutableState
import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.guaji.GuaJiManager
import com.brirera.game.logic.award.Award
import com.brirera.game.util.checkNetTime
import com.brirera.game.util.getCurrentTime
import com.brirera.game.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class GuajiAwardAction(
    private val gapTimeInSeconds: MutableState<Long>,
    private val allTimeInSeconds: MutableState<Long>,
    private val award: MutableState<Award>,
    private val cards: MutableState<List<TcgCard>>,
    private val doubleAwardTime: Int,
    private val doubleAward: MutableState<Award>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var startTime = getLongFlowByKey(
            "guaji_start_time_in_millis"
        ).first()
        var firstTime = getLongFlowByKey(
            "key_first_time"
        ).first()
        // Elapsed time is used only after checkNetTime succeeds. On failure a toast is shown, and
        // award, doubleAward and both durations keep their previous values.
        if (!checkNetTime()) {

            toast("网络异常，无法确认挂机时长，请确认网络连接正常并重新打开游戏")
            return@invoke
        }

        if (startTime == 0L) {
            // The first launch stores both times now, and the durations count from them.
            GuaJiManager.initTime()
            // Re-reading after initTime picks up the values it stored. Without this, both
            // durations would be measured from zero.
            startTime = getLongFlowByKey("guaji_start_time_in_millis").first()
            firstTime = getLongFlowByKey("key_first_time").first()
        }
        // Integer division truncates to whole seconds, so 90500 ms elapsed gives 90.
        gapTimeInSeconds.value = (getCurrentTime() - startTime) / 1000
        allTimeInSeconds.value = (getCurrentTime() - firstTime) / 1000
        // Offline rewards are capped at one day
        award.value = if (gapTimeInSeconds.value >= 86400) {
            // The capped branch scales each rate to exactly 86400 seconds, multiplying before
            // dividing. With salary 10 per 60 seconds, money is 10 * 86400 / 60 = 14400.
            Award(
                money = GuaJiManager.getSalary(
                    cards.value
                ) * 86400 / GuaJiManager.getSalaryTimeGap(cards.value),
                talent = GuaJiManager.getTalent(
                    cards.value
                ) * 86400 / GuaJiManager.getTalentTimeGap(cards.value),
                exp = GuaJiManager.getExp(
                    cards.value
                ) * 86400 / GuaJiManager.getExpTimeGap(cards.value),
                normalPackage = GuaJiManager.getNormalPackage(
                    cards.value
                ) * 86400 / GuaJiManager.getNormalPackageTimeGap(cards.value),
                rarePackage = GuaJiManager.getRarePackage(
                    cards.value
                ) * 86400 / GuaJiManager.getRarePackageTimeGap(cards.value)
            )
        } else {
            // Below the cap only whole intervals count. With 150 seconds elapsed and a 60-second
            // salary gap, 150 / 60 = 2 intervals, so money is 2 * salary and the leftover 30
            // seconds earn nothing.
            Award(
                money = (gapTimeInSeconds.value / GuaJiManager.getSalaryTimeGap(
                    cards.value
                )).toInt() * GuaJiManager.getSalary(cards.value),
                talent = (gapTimeInSeconds.value / GuaJiManager.getTalentTimeGap(
                    cards.value
                )).toInt() * GuaJiManager.getTalent(cards.value),
                exp = (gapTimeInSeconds.value / GuaJiManager.getExpTimeGap(cards.value)).toInt() * GuaJiManager.getExp(cards.value),
                normalPackage = (gapTimeInSeconds.value / GuaJiManager.getNormalPackageTimeGap(
                    cards.value
                )).toInt() * GuaJiManager.getNormalPackage(cards.value),
                rarePackage = (gapTimeInSeconds.value / GuaJiManager.getRarePackageTimeGap(
                    cards.value
                )).toInt() * GuaJiManager.getRarePackage(cards.value)
            )
        }
        // Only the first doubleAwardTime hours are doubled
        if (gapTimeInSeconds.value <= doubleAwardTime * 60 * 60) {
            // Inside the window the bonus equals the whole award, so doubleAward is the award
            // added to itself. With doubleAwardTime 2 and 3600 seconds elapsed, it is twice the
            // one-hour award.
            doubleAward.value = award.value.copy().plus(award.value.copy())
        } else {
            // Past the window the bonus covers only doubleAwardTime hours at the card rates and is
            // added to the normal award. With doubleAwardTime 2 and salary 10 per 60 seconds, the
            // bonus money is 2 * 3600 * 10 / 60 = 1200.
            doubleAward.value = (Award(
                money = doubleAwardTime * 60 * 60 * GuaJiManager.getSalary(
                    cards.value
                ) / GuaJiManager.getSalaryTimeGap(cards.value),
                talent = doubleAwardTime * 60 * 60 * GuaJiManager.getTalent(
                    cards.value
                ) / GuaJiManager.getTalentTimeGap(cards.value),
                exp = doubleAwardTime * 60 * 60 * GuaJiManager.getExp(
                    cards.value
                ) / GuaJiManager.getExpTimeGap(cards.value),
                normalPackage = doubleAwardTime * 60 * 60 * GuaJiManager.getNormalPackage(
                    cards.value
                ) / GuaJiManager.getNormalPackageTimeGap(cards.value),
                rarePackage = doubleAwardTime * 60 * 60 * GuaJiManager.getRarePackage(
                    cards.value
                ) / GuaJiManager.getRarePackageTimeGap(cards.value)
            )
                    .plus(award.value.copy()))
        }

    }

}
