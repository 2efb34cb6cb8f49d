/*
 * Shows a skill's icon as an image clipped to rounded corners and sized by the given ItemSize's
 * frameSize, inside a horizontally centered Column. When locked is true, a lock drawable sized by
 * itemSize is stacked over the icon in the same Box.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.brirera.core.logic.skill.getDisplayName
import com.brirera.core.model.skill.Skill
import com.brirera.game.R
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.getImageResourceDrawable

@Composable
fun SingleSkillIcon(
    modifier: Modifier = Modifier,
    skill: Skill,
    size: ItemSize = ItemSize.Large,
    locked: Boolean = false
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Box draws its children in declaration order with default top-start alignment, so the
        // lock declared after the icon paints over it from the top-left corner.
        Box {
            // The drawable id comes from skill.icon through getImageResourceDrawable, and the
            // skill's display name serves as the accessibility description.
            Image(
                painter = painterResource(getImageResourceDrawable(skill.icon)),
                contentDescription = skill.getDisplayName(),
                modifier = Modifier
                    .size(size.frameSize)
                    .clip(
                        RoundedCornerShape(paddingSmall)
                    )
            )
            // Lock overlay drawn on top of the skill icon
            if (locked) {
                // The lock is sized by itemSize rather than frameSize, so its size can differ from
                // the icon frame beneath it.
                Image(
                    painter = painterResource(id = R.drawable.common_lock),
                    contentDescription = "",
                    modifier = Modifier.size(size.itemSize)
                )
            }
        }
    }
}
