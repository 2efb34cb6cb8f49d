/*
 * Renders one skill as a tappable icon with an optional name and, during a game, an overlay
 * showing either an unusable mark or a cooldown count. SingleSkill reads the skill through
 * skillGetter and works out cooldown and usability from the player held in Repository. A tap runs
 * callback unless the skill is unusable, and a long press publishes the skill to
 * Dialogs.skillDetailDialog.
 */
package com.brirera.game.screen.skill

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.brirera.core.logic.skill.isPrankSkill
import com.brirera.core.model.skill.Skill
import com.brirera.game.R
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.common.ItemSize
import com.brirera.game.ui.theme.B50
import com.brirera.game.ui.theme.imageSkillCoolDownIcon
import com.brirera.game.util.getImageResourceDrawable
import com.brirera.game.util.toast

@Composable
fun SingleSkill(
    skillGetter: () -> Skill?,
    size: ItemSize = ItemSize.Medium,
    showName: Boolean = true,
    showCoolDown: Boolean = true,
    callback: (Skill) -> Unit,
) {
    // When the getter yields null, nothing is drawn for this slot.
    val skill = skillGetter() ?: return
    // These flags are plain locals recomputed on each recomposition, and the click lambda sees the
    // values from the composition that built it.
    var useless = false
    var currentDown = false
    val realCoolDown = Repository.player.value.getRealCoolDown(skill)
    val currentCoolDown = skill.currentCoolDown
    // This is the count shown in the overlay: with real cooldown 3 and currentCoolDown 0 it is 2,
    // with currentCoolDown 2 it is 0 and still counts as cooling, and with currentCoolDown 3 it is
    // -1, so no overlay is drawn.
    var currentCoolDownNum = realCoolDown - currentCoolDown - 1
    //如果实际冷却时间减去冷却时间
    if (currentCoolDownNum >= 0 && realCoolDown > 0) currentDown = true
    // A real cooldown of zero or less with currentCoolDown -1 is still treated as cooling, with a
    // shown count of 0.
    if (realCoolDown <= 0 && currentCoolDown == -1) {
        currentDown =  true
        currentCoolDownNum = 0
    }
    // Only a grave entry with the same id and grave equal to -1 matters here.
    val graveSkill = Repository.player.value.graveSkills.find {
        it.id == skill.id && it.grave == -1
    }
    // Only an activeCondition of exactly listOf(0) exempts the skill; any other list, including an
    // empty one, makes it unusable.
    if (graveSkill != null && skill.activeCondition != listOf(0)) {
        useless = true
    }
    // The prank check passes mainId minus 100 to isPrankForbidden.
    if (skill.isPrankSkill() && Repository.player.value.isPrankForbidden(skill.mainId - 100)) {
        useless = true
    }
    // Only the useless flag blocks the callback; a skill that is cooling down still reaches
    // callback.
    EffectButton(
        onClick = {
            if (useless) {
                toast("暂时无法使用")
            } else {
                callback(skill)
            }
        },
        longPress = remember(skillGetter) {
            {
                // The getter is called again at press time, so the dialog receives the current
                // skill rather than the one captured at composition, and remember keys the lambda
                // on skillGetter.
                Dialogs.skillDetailDialog.value = skillGetter()
            }
        }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.size(size.itemSize),
            ) {
                Image(
                    painter = painterResource(id = getImageResourceDrawable(skill.icon)),
                    contentDescription = skill.name,
                    modifier = Modifier.size(size.itemSize),
                    contentScale = ContentScale.Crop,
                )
                // The unusable overlay takes precedence over the cooldown overlay, and both appear
                // only in a game with showCoolDown set.
                if (Repository.inGame.value && useless && showCoolDown) {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .size(size.itemSize)
                            .clip(RoundedCornerShape(size.itemSize / 2))
                            .background(B50)
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.skill_consumed),
                            contentDescription = "无法使用",
                            modifier = Modifier.size(imageSkillCoolDownIcon),
                        )
                    }
                } else if (Repository.inGame.value && currentDown && showCoolDown) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .size(size.itemSize)
                            .clip(RoundedCornerShape(size.itemSize / 2))
                            .background(B50),
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.cooldown_icon),
                            contentDescription = "CD中",
                            modifier = Modifier.size(imageSkillCoolDownIcon),
                        )
                        // The remaining count is shown with an asterisk prefix, such as "*2".
                        Text(text = "*$currentCoolDownNum", style = MaterialTheme.typography.h6)
                    }
                }
            }
            if (showName) {
                Text(
                    text = skill.name,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h6,
                )
            }
        }
    }
}
