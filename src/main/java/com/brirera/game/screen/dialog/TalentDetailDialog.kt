/*
 * Shows the detail dialog for the talent held in a MutableState: its icon and frame, the player's
 * talent points, the subjects it requires, skill descriptions and an upgrade button. The dialog
 * exists only while the state holds a talent, and dismissing it sets the state back to null.
 * Talent points come from a datastore flow and decide whether the upgrade cost is affordable. The
 * lock result from Repository picks between a toast and Repository.upgradeTalent, which receives
 * the same state. TalentSkillDescLayout lists the talent skill pool entries from the current level
 * upward.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.brirera.core.logic.skill.getDisplayName
import com.brirera.core.logic.skill.getRealDesc
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.talent.Subject
import com.brirera.core.model.talent.Talent
import com.brirera.game.R
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.repository.Repository
import com.brirera.game.screen.OneSubject
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.common.ItemSize
import com.brirera.game.screen.common.TalentPoint
import com.brirera.game.screen.effect.Effects
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.getImageResourceDrawable
import com.brirera.game.util.toast

/**
 *  点击天赋的详情框UI
 */
@Composable
fun TalentDetailDialog(detailTalent: MutableState<Talent?>) {
    // While the state is null nothing is composed, so setting it to null closes the dialog.
    detailTalent.value?.let { talent ->
        val (locked, tips) = Repository.ifTalentLocked(talent)
        // The subjects and levels this talent requires, shown in the "要求：" row; an id naming no
        // subject (0) requires nothing.
        val levelUpTips = talent.subjectType.mapIndexedNotNullTo(mutableListOf<Subject>()) { i, it ->
            Repository.gameCore.subjectPool.firstOrNull { s -> s.mainId == it && s.level == talent.subjectNum[i] }
        }
        // This skill supplies both the dialog title and the level descriptions further down.
        val talentSkill = Repository.gameCore.getTalentSkillById(talent.talentSkill)
        val title = talentSkill.getDisplayName()
        // The lambda is remembered with detailTalent as its key, so the same instance is reused
        // across recompositions while the state object stays the same.
        CommonDialog(title, onDismissRequest = remember(detailTalent) {
            {
                detailTalent.value = null
            }
        }) {
            Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.CenterHorizontally) {
                val itemSize = ItemSize.LargePlus
                // Until the datastore emits, the count starts at 0, so the cost can briefly read
                // as unaffordable.
                val talentPointCount by getLongFlowByKey("key_talent_point").collectAsState(0L)
                val maxLevel = talent.levelLimit
                Box(Modifier.fillMaxWidth()) {
                    TalentPoint(Modifier.align(Alignment.CenterStart), talentPointCount)
                    Image(
                        painterResource(R.drawable.talent_frame2),
                        talent.name, Modifier.size(itemSize.frameSize).align(Alignment.Center)
                    )
                    Image(painterResource(getImageResourceDrawable(talent.icon)), talent.name, Modifier.size(itemSize.itemSize).align(Alignment.Center))
                }
                Box(Modifier) {
                    Text("要求：", Modifier.padding(0.dp, paddingMedium, 0.dp, 0.dp), style = MaterialTheme.typography.h3)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                        for (subject in levelUpTips) {
                            OneSubject(subject, ItemSize.Large, false)
                            // A spacer goes only between items. The check uses equality with the
                            // last element, so any subject equal to the last one gets no spacer
                            // after it.
                            if (levelUpTips.last() != subject) {
                                Spacer(Modifier.width(paddingHuge))
                            }
                        }
                    }
                }
                // The weight takes the height left in the column, so long descriptions scroll
                // inside it while the cost and button stay below.
                TalentSkillDescLayout(Modifier.weight(1f), talentSkill)
                Spacer(Modifier.size(paddingSmall))
                // At levelLimit or above, the cost and upgrade button are not shown at all.
                if (talent.level < maxLevel) {
                    val cost = talent.cost //此天赋升级所需要的点数
                    // The third argument is true only when the stored points cover the cost.
                    TalentPoint(Modifier, cost.toLong(), talentPointCount >= cost)
                    Spacer(Modifier.size(paddingSmall))
                    Text("可长按", style = MaterialTheme.typography.body1)
                    // The "可长按" hint above refers to the long click enabled here.
                    GameButton(
                        text = "升级",
                        style = ButtonStyle.RectBlue,
                        enabled = talentPointCount >= cost,
                        enableLongClick = true,
                        locked = locked,
                        longPressGap = 300,
                    ) {
                        // Tips come from the same ifTalentLocked call that produced locked.
                        if (locked) {
                            toast(tips)
                        } else {
                            // The dialog's state is passed along, so the repository can replace or
                            // clear the talent being shown.
                            Repository.upgradeTalent(talent, detailTalent)
                        }
                    }
                }
            }
            // The effect is declared after the column, so it is drawn over it at the top centre of
            // the dialog.
            Effects.DialogUpgradeEffect(modifier = Modifier.align(Alignment.TopCenter))
        }
    }

}

@Composable
fun TalentSkillDescLayout(modifier: Modifier, skill: Skill, showCount: Int = 2) {
    Column(modifier.verticalScroll(rememberScrollState()), Arrangement.Top, Alignment.Start) {
        // Keeps entries of the same skill from the current level up to, but not including, level +
        // showCount. For example, at level 3 with showCount 2 the levels kept are 3 and 4. At
        // level 0 only level 1 remains, and it is labelled as the next level.
        val skillList = Repository.gameCore.talentSkillPool.filter { it.mainId == skill.mainId
                && it.level >= skill.level //只显示当前+比当前高的
                && it.level > 0 //不显示0级
                && it.level < skill.level + showCount }
        skillList.forEach {
            // Only the entry at the skill's own level is marked current, and every higher one is
            // marked as the next level.
            val tips = if (it.level == skill.level) "当前等级：" else "下一等级："
            Text(tips + it.getRealDesc(), Modifier.padding(paddingSmall), style = MaterialTheme.typography.h4)
        }
    }
}
