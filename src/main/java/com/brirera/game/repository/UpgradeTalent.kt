/*
 * Raises a talent by one level after checking four things in turn: it is present in talents, it is
 * not locked, it is below its level limit, and the stored talent point balance covers its cost. It
 * then spends the points and swaps in the next-level talent from gameCore. The new level is stored
 * under a key made from the talent's mainId, the detail state is refreshed when one is given,
 * initPranks runs and the upgrade effect replays.
 */
package com.brirera.game.repository

import androidx.compose.runtime.MutableState

import com.brirera.core.model.talent.Talent
import com.brirera.core.music.SoundEffect
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.screen.effect.Effects
import com.brirera.game.screen.effect.talentUpgradeEffect
import com.brirera.game.util.toast

import kotlinx.coroutines.flow.first

suspend fun Repository.upgradeTalentWork(detailTalent: MutableState<Talent?>?, talent: Talent) {
    val index = talents.indexOfFirst { it.mainId == talent.mainId }
    if (index == -1) {
        toast("升级异常")
        return
    }
    val t = talents[index]
    val (locked, reason) = ifTalentLocked(t)
    if (locked) {
        toast(reason)
        return
    }
    // A talent at its level limit has no next level, so nothing is spent.
    if (t.level >= t.levelLimit) {
        toast("已满级")
        return
    }
    val cost = t.cost
    // The balance is read once, from the first value the flow emits.
    val talentPoint = getLongFlowByKey("key_talent_point").first()
    val hasEnoughPoints = talentPoint >= cost
    // The upgrade only goes ahead when the player holds enough talent points.
    if (!hasEnoughPoints) {
        toast("天赋点不足")
        return
    }
    tryUseMaterial("key_talent_point", cost)
    gameCore.onEffect(SoundEffect.TalentUpgrade)
    talents[index] = gameCore.getTalentBySkillMainIdAndLevel(
        t.mainId,
        t.level + 1
    )
    // minOf keeps the stored level within the limit, e.g. level 4 with limit 5 stores 5.
    setLongValueByKey("key_talent_level_${t.mainId}", minOf(t.levelLimit, t.level + 1).toLong())
    detailTalent?.value = talents[index]
    initPranks()
    Effects.restartEffect(talentUpgradeEffect)
}
