/*
 * Shows a dialog listing skills, driven by a shared MutableState list that acts as both the
 * content and the open/closed switch. A non-empty list opens the dialog and renders one bordered
 * card per skill. Each card shows the skill's icon, name and description in a scrolling column.
 * Dismissing the dialog writes an empty list back into the same state, which closes it on the next
 * recomposition.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.brirera.core.logic.skill.getRealDesc
import com.brirera.core.model.skill.Skill
import com.brirera.game.ui.theme.imageLarge
import com.brirera.game.ui.theme.imageLargeFrame
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.w30
import com.brirera.game.util.getImageResourceDrawable

/**
 * The caller owns skillList and opens the dialog by assigning a non-empty list to it. Nothing is
 * emitted while the list is empty.
 */
@Composable
fun SkillListDetailDialog(skillList: MutableState<List<Skill>>) {
    // Reading skillList.value here subscribes this composable to the state. Any later assignment,
    // such as the dismiss below, recomposes it and re-runs this check.
    val skills = skillList.value.takeIf { it.isNotEmpty() } ?: return
    // Clearing the list instead of using a separate visibility flag closes the dialog. After the
    // next recomposition, the empty-list return above skips the whole dialog.
    CommonDialog("制度详情", onDismissRequest = { skillList.value = listOf() }) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = paddingMedium),
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this inner column the height left in the outer column.
            // verticalScroll then lets a long list scroll within that space rather than overflow.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // Skills are drawn in list order; duplicates produce duplicate cards.
                skills.forEach { skill ->
                    Row(
                        modifier = Modifier
                            .border(1.dp, w30, RoundedCornerShape(paddingSmall))
                            .padding(paddingSmall),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The drawable is looked up from skill.icon through
                        // getImageResourceDrawable. Crop fills the imageLarge square even when the
                        // image's aspect ratio differs.
                        Image(
                            painter = painterResource(getImageResourceDrawable(skill.icon)),
                            contentDescription = skill.name,
                            modifier = Modifier.size(imageLarge),
                            contentScale = ContentScale.Crop
                        )
                        Spacer(modifier = Modifier.size(paddingMedium))
                        // The fixed imageLargeFrame height lets SpaceEvenly spread the name and
                        // description vertically beside the icon.
                        Column(
                            modifier = Modifier.height(imageLargeFrame),
                            verticalArrangement = Arrangement.SpaceEvenly,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = skill.name,
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.h4
                            )
                            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = skill.getRealDesc(),
                                    style = MaterialTheme.typography.h5
                                )
                            }
                        }
                    }
                    // This gap follows every card, including the last one.
                    Spacer(modifier = Modifier.size(paddingSmall))
                }
            }
        }
    }
}
