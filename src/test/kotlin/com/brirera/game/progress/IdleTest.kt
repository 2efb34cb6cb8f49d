package com.brirera.game.progress

import androidx.compose.runtime.mutableStateOf
import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.GameTestRunner
import com.brirera.game.application.GameApp
import com.brirera.game.cloud.NetAward
import com.brirera.game.datastore.getObjectNullable
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.guaji.GuaJiManager
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.DoubleAwardAdAction
import com.brirera.game.screen.GainAwardClick
import com.brirera.game.screen.GuajiAwardAction
import com.brirera.game.util.getCurrentTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** Idle rewards grow with time away, stop at one day, and can be doubled by watching an ad. */
@RunWith(GameTestRunner::class)
class IdleTest {
    private val cards = mutableStateOf(emptyList<TcgCard>())
    private val award = mutableStateOf(Award())
    private val doubled = mutableStateOf(Award())

    private fun idleSince(startMillis: Long) = runBlocking {
        setLongValueByKey("guaji_start_time_in_millis", startMillis)
        GuajiAwardAction(mutableStateOf(0L), mutableStateOf(0L), award, cards,
            Repository.gameCore.doubleGuajiTime, doubled)(this)
    }

    private fun awayFor(seconds: Long) = idleSince(getCurrentTime() - seconds * 1000)

    private fun Award.amounts() = listOf(money, talent, exp, normalPackage, rarePackage)

    @Test
    fun idleRewardsOverTimeCappedAndDoubled() {
        readyForAds()
        signIn()
        // On the first launch no start time is stored yet: it starts now and nothing is owed
        idleSince(0)
        assertEquals(listOf(0, 0, 0, 0, 0), award.value.amounts())
        // No TCG cards: 100 money / 60 s, 1 talent / 7200 s, 10 exp / 600 s, 1 package / 3600 s, 1 rare / 86400 s
        awayFor(7000)
        assertEquals(listOf(11600, 0, 110, 1, 0), award.value.amounts())
        // Within the 2 doubled hours everything counts twice
        assertEquals(listOf(23200, 0, 220, 2, 0), doubled.value.amounts())

        // Three days away pay one day; doubling adds only the 2 hours
        awayFor(3 * 86400)
        assertEquals(listOf(144000, 12, 1440, 24, 1), award.value.amounts())
        assertEquals(listOf(156000, 13, 1560, 26, 1), doubled.value.amounts())

        // Collecting grants the award and starts the next idle period
        val before = getCurrentTime()
        GainAwardClick(GameApp.globalScope, award)()
        waitFor(what = "idle award") { stored("key_money") == 144000L && stored("key_rare_package") == 1L }
        assertEquals(award.value, Dialogs.awardDialog.value)
        assertEquals(true, stored("guaji_start_time_in_millis") >= before)

        // The doubled award comes after an ad: no ad-skip evidence from the server, so the ad plays
        awayFor(7000)
        DoubleAwardAdAction(GameApp.globalScope, doubled)()
        waitFor(what = "doubled idle award") { stored("key_money") == 144000L + 23200L }
        assertNull(runBlocking { getObjectNullable("skip_ad_evidence", NetAward::class.java).first() })
        assertFalse(Repository.noAd)

        // Three hero cards raise the money rate
        val heroes = Repository.gameCore.tcgCardPool.filter { it.cardType == 1 }.take(3)
        assertEquals(200, GuaJiManager.getSalary(heroes))
        assertEquals(100, GuaJiManager.getSalary(heroes.take(2)))
    }
}
