/*
 * Shows a skill's icon, level descriptions and enhancement texts in a dialog driven by a nullable
 * MutableState. SkillDetailDialog renders only while the state holds a skill, and it writes null
 * back on dismiss. SkillDescLayout picks entries with the same mainId from the talent pool or the
 * regular skill pool, prints one text per matching level, then calls SkillEnchantDesc to append
 * the skill's enhancement lists. The description column scrolls, so long text stays inside the
 * dialog.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brirera.core.logic.skill.isTalentSkill
import com.brirera.core.logic.skill.getLevelDesc
import com.brirera.core.logic.skill.getRealDesc
import com.brirera.core.model.skill.Skill
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ItemSize
import com.brirera.game.screen.common.SingleSkillIcon
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.skillStoryColor

/**
 * A caller opens the dialog by putting a skill into the state and closes it by setting the state
 * to null.
 */
@Composable
fun SkillDetailDialog(skill: MutableState<Skill?>) {
    val curSkill = skill.value
    if (curSkill != null) {
        // Dismissing clears the shared state, so the dialog disappears on the next recomposition.
        CommonDialog(
            title = curSkill.name,
            showClose = true,
            onDismissRequest = {
                skill.value = null
            }
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SingleSkillIcon(
                    size = ItemSize.Large,
                    skill = curSkill,
                )
                Spacer(modifier = Modifier.size(paddingMedium))
                // A weight with fill set to false lets the scrolling description shrink to the
                // dialog's remaining height without stretching when short; a showCount of 1 keeps
                // only the current level.
                SkillDescLayout(Modifier.weight(1f, false), curSkill, 1)
                Spacer(modifier = Modifier.size(paddingMedium))
            }
        }
    }
}

@Composable
fun SkillDescLayout(modifier: Modifier, skill: Skill, showCount: Int = 2) {
    Column(
        modifier = modifier.verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Talent skills come from a separate pool, so mainId matching happens only within the
        // matching pool.
        val skillPool = if (skill.isTalentSkill()) {
            Repository.gameCore.talentSkillPool
        } else {
            Repository.gameCore.skillPool
        }
        // Levels of the same skill from the current one up to showCount levels ahead
        val showLevel = skillPool.filter {
            // For example, level 3 with showCount 2 keeps pool entries at levels 3 and 4.
            it.mainId == skill.mainId && it.level >= skill.level && it.level < skill.level + showCount
        }
        // When no pool entry matches, the text comes from the passed skill itself instead.
        if (showLevel.isEmpty()) {
            Text(
                modifier = Modifier.padding(paddingSmall),
                text = if (skill.level == skill.level) {
                    skill.getLevelDesc()
                } else {
                    ("下一等级：" + skill.getRealDesc())
                },
                style = MaterialTheme.typography.h4
            )
        } else {
            showLevel.forEach {
                Text(
                    modifier = Modifier.padding(paddingSmall),
                    text = if (it.level == skill.level) {
                        it.getLevelDesc()
                    } else {
                        ("下一等级：" + it.getRealDesc())
                    },
                    style = MaterialTheme.typography.h4
                )
            }
        }
        // Enhancement texts follow the level texts in both branches.
        SkillEnchantDesc(skill)
    }
}

@Composable
fun SkillEnchantDesc(skill: Skill) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One-game enhancements are listed first and one-time enhancements after them, each in
        // list order with the same style.
        skill.enhancementOneGame.forEach {
            Text(
                modifier = Modifier.padding(paddingSmall),
                text = ("强化：" + it.desc()),
                style = MaterialTheme.typography.h5,
                color = skillStoryColor
            )
        }
        skill.enhancementOneTime.forEach {
            Text(
                modifier = Modifier.padding(paddingSmall),
                text = ("强化：" + it.desc()),
                style = MaterialTheme.typography.h5,
                color = skillStoryColor
            )
        }
    }
}
