/*
 * Redeems a built-in code once and checks that its amounts are stored. Redeeming the same code
 * again is refused, and so is a code that does not exist; neither attempt changes the stored
 * money.
 */
package com.brirera.game.progress

import com.brirera.game.GameTestRunner
import com.brirera.game.logic.award.AwardManager
import com.brirera.game.logic.award.awardList
import com.brirera.game.repository.Dialogs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A built-in code pays once; an unknown code pays nothing. */
@RunWith(GameTestRunner::class)
class RedeemCodeTest {
    @Test
    fun localCodeOnceAndUnknownCode() {
        // Picks the entry in awardList whose code matches this string.
        val code = awardList.first { it.code == "摸鱼快乐" }
        AwardManager.doNetAward(code.code)
        waitFor(what = "code award") { Dialogs.awardDialog.value == code }
        waitFor {
            listOf("key_money", "key_talent_point", "key_normal_package", "key_rare_package").map { stored(it) } ==
                listOf(2_000_000L, 3L, 20L, 1L) && stored("key_exp") == 30L
        }
        expectNotice("该兑换码已被使用") { AwardManager.doNetAward(code.code) }
        expectNotice("未查找到兑换码") { AwardManager.doNetAward("没有这个码") }
        assertEquals(2_000_000L, stored("key_money"))
    }
}
