/*
 * Draws levelText centered in a box filled with b50 and clipped to a rounded shape whose width is
 * the ItemSize's frameSize. With needFullMask the box is frameSize square and all four corners are
 * rounded. Otherwise its height follows the text and only the bottom corners are rounded.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.skillLevelMaskPadding

@Composable
fun SkillLevelView(
    modifier: Modifier,
    levelText: String,
    needFullMask: Boolean = false,
    size: ItemSize,
    maskPadding: Dp = skillLevelMaskPadding,
) {
    // Uses the same frameSize as SingleSkillIcon's image, so the mask matches the icon's width.
    val maskSize = size.frameSize
    // Modifiers apply in chain order: padding insets the area before clip and background, so the
    // filled shape sits maskPadding inside the frame edge.
    Box(
        modifier = if (needFullMask) {
            modifier
                .size(maskSize)
        } else {
            modifier
                .width(maskSize)
        }
            .padding(maskPadding)
            .clip(
                // Top corners are only rounded when the mask covers the whole frame
                RoundedCornerShape(
                    topStart = if (needFullMask) paddingMedium else 0.dp,
                    topEnd = if (needFullMask) paddingMedium else 0.dp,
                    bottomEnd = paddingMedium,
                    bottomStart = paddingMedium
                )
            )
            .background(b50),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = levelText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5
        )
    }
}
