/*
 * Shows the guide mask's box content: a button and, below it, a guide image, both anchored at the
 * top center. The button sets difficulty to 0, starts a new game and then moves the guide to step
 * 1.
 */
package com.brirera.game.screen.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.logic.GuideManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.ui.theme.paddingHuge

internal val GuideMaskBoxContent: @Composable BoxScope.() -> Unit = {
    Box(contentAlignment = Alignment.TopCenter) {
        // Difficulty is set to 0 before `Repository.newGame()` is called, and `guideIndex` changes
        // to 1 only after that call returns.
        GameButton(onClick = {
            Repository.difficulty.value = 0
            Repository.newGame()
            GuideManager.guideIndex.value = 1
        }, text = "开始生涯", style = ButtonStyle.RoundedBlue)
        // A Box stacks its children at the same TopCenter anchor, so the `paddingHuge` top padding
        // is what shifts the image down from the button's starting edge.
        Image(
            painter = painterResource(R.drawable.common_guide_button),
            contentDescription = "",
            modifier = Modifier
                .padding(top = paddingHuge)
        )
    }
}
