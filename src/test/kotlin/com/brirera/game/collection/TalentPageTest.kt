package com.brirera.game.collection

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.brirera.game.GameTestRunner
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TalentPageTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun talent(mainId: Int) = Repository.talents.first { it.mainId == mainId }

    @Test
    fun upgradeTalentAndStudy() {
        val hub = Hub(rule, passLevel = 3)
        hub.gain(Award(talent = 2, money = 100))
        hub.storedBecomes("key_talent_point", 2)
        hub.click("天赋")
        hub.see("学科")
        hub.click("天赋") // the page's own 天赋 tab comes before the hub's

        // 摸鱼达人 has no subject requirement: one point raises it to level 1
        hub.click("摸鱼达人", image = true)
        hub.click("升级")
        hub.until { talent(200).level == 1 }
        hub.storedBecomes("key_talent_point", 1)
        hub.until { Dialogs.talentDetailDialog.value?.level == 1 }
        hub.click("摸鱼达人 Lv.1") // the dialog's title closes it

        // 工作狂 wants 人际沟通 at level 2: refused with the requirement, the point stays
        hub.click("工作狂", image = true)
        hub.see("要求：")
        hub.see("人际沟通")
        hub.click("升级")
        hub.see("解锁需要人际沟通 2级")
        assertEquals(0, talent(210).level)
        assertEquals(1L, hub.stored("key_talent_point"))
        hub.click("工作狂 未学习")

        // 入职培训 costs 100: both subjects gain 10-20 exp and the result dialog opens
        hub.click("学习")
        hub.click("培训")
        hub.until { Dialogs.studyResultDialog.value != null }
        hub.see("培训完成")
        hub.storedBecomes("key_money", 0)
        val exp = listOf(1, 2).map { hub.stored("key_subject_level_$it") }
        exp.forEach { assertTrue(it in 10L..20L) }

        // With no money left 培训 does nothing
        hub.click("培训完成")
        hub.until { Dialogs.studyResultDialog.value == null }
        hub.click("培训")
        hub.settle()
        assertEquals(null, Dialogs.studyResultDialog.value)
        assertEquals(exp, listOf(1, 2).map { hub.stored("key_subject_level_$it") })
    }
}
