/*
 * Renders a skill card in Compose, either its back or its face, reading the Skill from a getter
 * lambda once per composition. Both views size themselves to ruleWidth by ruleHeight with
 * horizontal paddingSmall, so a back and a face take up the same slot. The face stacks three
 * layers in one Box: the icon, then a frame image, then the name and description text. Whether the
 * skill is special picks which back and frame drawables are used.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brirera.core.logic.skill.getRealDesc
import com.brirera.core.logic.skill.isSpecialSkill
import com.brirera.core.model.skill.Skill
import com.brirera.game.R
import com.brirera.game.ui.theme.gapMediumPlus
import com.brirera.game.ui.theme.padding1
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingHugeLite
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.ui.theme.ruleHeight
import com.brirera.game.ui.theme.ruleImageHeight
import com.brirera.game.ui.theme.ruleImageWidth
import com.brirera.game.ui.theme.ruleWidth
import com.brirera.game.util.getImageResourceDrawable

/**
 * Special skills get rule_back2 and all others get rule_back1; FillBounds stretches the drawable
 * to the card size without keeping its aspect ratio.
 */
@Composable
fun SingleRuleBack(cardGetter: () -> Skill) {
    val card = cardGetter()
    Image(
        painter = painterResource(id = if (card.isSpecialSkill()) R.drawable.rule_back2 else R.drawable.rule_back1),
        contentDescription = card.name,
        modifier = Modifier
            .size(ruleWidth, ruleHeight)
            .padding(horizontal = paddingSmall),
        contentScale = ContentScale.FillBounds
    )
}


@Composable
fun SingleRule(
    modifier: Modifier = Modifier,
    cardGetter: () -> Skill
) {
    // The getter is called once, so every layer below shows the same Skill snapshot.
    val card = cardGetter()
    Column(
        modifier = modifier
            .size(ruleWidth, ruleHeight)
            .padding(horizontal = paddingSmall),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Box takes all height left after the bottom spacer. Its children are drawn in
        // declaration order, each one over the previous.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Pushes the icon down from the top by the sum of paddingHugeLite and paddingTiny.
                Spacer(modifier = Modifier.size(paddingHugeLite + paddingTiny))
                // Crop keeps the icon's aspect ratio and cuts off whatever overflows
                // ruleImageWidth by ruleImageHeight. The clip then rounds its corners with radius
                // padding1.
                Image(
                    painter = painterResource(id = getImageResourceDrawable(card.icon)),
                    contentDescription = card.name,
                    modifier = Modifier
                        .size(ruleImageWidth, ruleImageHeight)
                        .clip(RoundedCornerShape(padding1)),
                    contentScale = ContentScale.Crop
                )
            }
            // Declared after the icon, so this frame is drawn over it. It uses rule_2 for special
            // skills and rule_1 otherwise.
            Image(
                painter = painterResource(id = if (card.isSpecialSkill()) R.drawable.rule_2 else R.drawable.rule_1),
                contentDescription = card.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // Text layer, declared last so the name and description appear on top of the frame.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(paddingSmall + padding1))
                Text(
                    text = card.name,
                    color = Color.Black,
                    style = MaterialTheme.typography.h6
                )
                Spacer(modifier = Modifier.size(gapMediumPlus))
                // Shows getRealDesc() rather than a raw field. The full width minus paddingHuge on
                // each side lets long text wrap inside the frame.
                Text(
                    text = card.getRealDesc(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingHuge),
                    color = Color.Black,
                    style = MaterialTheme.typography.body1
                )
            }
        }
        // Reserves paddingTiny below the weighted Box, which shrinks the layered area by that
        // amount.
        Spacer(modifier = Modifier.size(paddingTiny))
    }
}
