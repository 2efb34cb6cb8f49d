/*
 * Drives the talent with mainId 200 through its levels by calling Repository directly, checking
 * both the in-memory lists and the stored keys after each step. Points and money come from gain,
 * subject exp comes from repeated study calls, and each refused action is checked through the
 * notice it leaves in Dialogs.snackbar and the stored values it leaves unchanged. The steps must
 * run in this order, since each relies on the points, money and subject levels that earlier steps
 * left behind.
 */
package com.brirera.game.progress

import androidx.compose.runtime.mutableStateOf
import com.brirera.core.model.talent.Talent
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Talents cost points and need subject levels; study trains the subjects. */
@RunWith(GameTestRunner::class)
class TalentStudyTest {
    /**
     * Looked up on every call rather than held, so each check reads whatever entry the repository
     * has at that moment.
     */
    private fun talent() = Repository.talents.first { it.mainId == 200 }
    private fun subject(mainId: Int) = Repository.subjects.first { it.mainId == mainId }

    @Test
    fun talentUpgradeNeedsPointsAndSubjects_studyGivesSubjectExp() {
        assertEquals(0, talent().level)
        // Nothing has been gained yet, so there are no talent points; null is passed because no
        // detail state is watched here.
        expectNotice("天赋点不足") { Repository.upgradeTalent(talent(), null) }
        assertEquals(0, talent().level)

        gain(Award(talent = 5, money = 2000))
        waitFor { stored("key_talent_point") == 5L && stored("key_money") == 2000L }
        // Passed to upgradeTalent so the shown detail follows the new level, as the wait below
        // checks.
        val detail = mutableStateOf<Talent?>(talent())
        Repository.upgradeTalent(talent(), detail)
        waitFor(what = "talent level 1") { talent().level == 1 && detail.value?.level == 1 }
        // One point spent: 5 gained minus 1 leaves 4.
        waitFor { stored("key_talent_level_200") == 1L && stored("key_talent_point") == 4L }
        // The prank belonging to the talent follows its level
        waitFor { Repository.pranks.any { it.mainId == 101 && it.level == 1 } }

        // Level 2 needs 办公软件 at level 2
        assertTrue(Repository.ifTalentLocked(talent()).first)
        expectNotice("解锁需要办公软件 2级") { Repository.upgradeTalent(talent(), detail) }
        assertEquals(1, talent().level)
        assertEquals(4L, stored("key_talent_point"))

        // Study costs money and gives both subjects their exp
        val study = Repository.studies.first { it.id == 1 }
        // The subject keys hold exp, not level: both start at 0, so after one study each stored
        // value equals its gain.
        runBlocking { Repository.study(study) }
        val (shown, gains) = Dialogs.studyResultDialog.value!!
        assertEquals(study, shown)
        assertTrue(gains.all { it in 10..20 })
        assertEquals(gains.map { it.toLong() }, listOf(stored("key_subject_level_1"), stored("key_subject_level_2")))
        // 2000 minus this study's cost leaves 1900.
        waitFor { stored("key_money") == 1900L && stored("game_task_progress_7") == 1L }
        // Counts the study above as the first run.
        var runs = 1
        while (subject(1).level < 2) {
            runBlocking { Repository.study(study) }
            assertTrue("100 exp takes at most 10 studies", ++runs <= 10)
        }
        // Level is derived as exp / 100 + 1, so 150 stored exp means level 2.
        assertEquals(stored("key_subject_level_2") / 100 + 1, subject(2).level.toLong())

        assertFalse(Repository.ifTalentLocked(talent()).first)
        Repository.upgradeTalent(talent(), detail)
        waitFor(what = "talent level 2") { talent().level == 2 }
        // This upgrade took 2 points, from 4 down to 2.
        waitFor { stored("key_talent_point") == 2L }

        // Level 3 is the limit: one more upgrade is refused and spends nothing
        gain(Award(talent = 3, money = 2000))
        // Raises subject 1 to level 3 and subject 2 to level 2 before the third upgrade.
        while (subject(1).level < 3 || subject(2).level < 2) runBlocking { Repository.study(study) }
        Repository.upgradeTalent(talent(), detail)
        waitFor(what = "talent level 3") { talent().level == 3 && stored("key_talent_level_200") == 3L }
        expectNotice("已满级") { Repository.upgradeTalent(talent(), detail) }
        assertEquals(3, talent().level)
        // 2 left plus 3 gained is 5; level 3 took 3 and the refused upgrade took none, leaving 2.
        assertEquals(2L, stored("key_talent_point"))

        // Short of the study's cost, study is refused and gives nothing
        runBlocking { setLongValueByKey("key_money", study.cost - 1L) }
        val exp1 = stored("key_subject_level_1")
        expectNotice("资源不足") { runBlocking { Repository.study(study) } }
        assertEquals(exp1, stored("key_subject_level_1"))

        // A study above the role's level is refused and gives nothing
        val exp = stored("key_subject_level_1")
        // Subject 1's exp is read before and after, so any exp given by the refused study would
        // show up.
        expectNotice("需要角色达到5级才可以学习") {
            runBlocking { Repository.study(Repository.gameCore.studyPool.first { it.id == 2 }) }
        }
        assertEquals(exp, stored("key_subject_level_1"))
    }
}
