/*
 * Shows the player's prank view with a guide pointer image drawn over it. When the view's callback
 * fires, it takes the first prank skill in the game core's skill pool, applies its prank effect,
 * and then sets the guide index to step 4.
 */
package com.brirera.game.screen.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.brirera.core.logic.skill.isPrankSkill
import com.brirera.game.R
import com.brirera.game.logic.GuideManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.effect.Effects
import com.brirera.game.screen.player.PlayerPrankView
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.playerPrankHeight

@Composable
fun GuideMaskPrankBox() {
    Box {
        // first() throws NoSuchElementException if no skill in the pool passes isPrankSkill, so
        // the pool must hold a prank skill before this callback fires.
        PlayerPrankView(
            modifier = Modifier
                .height(playerPrankHeight)
                .fillMaxWidth(),
            callback = {
                Repository.gameCore.skillPool.first { it.isPrankSkill() }
                    .run {
                        // Inside run, this is the found skill, which is passed with false as the
                        // second argument.
                        Effects.setPrankEffect(this, false)
                        // The guide index changes only after the effect call returns.
                        GuideManager.guideIndex.value = 4L
                    }
            }
        )

        // The image is declared after the prank view in the Box, so it is drawn over it at the
        // top-start corner, offset by paddingMedium from the start and paddingHuge from the top.
        Image(
            painter = painterResource(R.drawable.common_guide_button),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = paddingMedium)
                .padding(top = paddingHuge)
        )
    }
}
