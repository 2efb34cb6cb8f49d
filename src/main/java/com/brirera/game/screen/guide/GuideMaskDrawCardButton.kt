/*
 * Renders the draw-card button for the guide mask, followed by a guide pointer image; tapping the
 * button ends the guide instead of doing anything else.
 */
package com.brirera.game.screen.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.debug.DebugManager
import com.brirera.game.logic.GuideManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.ui.theme.gapHuge

@Composable
fun GuideMaskDrawCardButton() {
    // The button is enabled when Repository's drawCardEnabled is true or the debug reputation100
    // flag is set, and its click only calls GuideManager.completeGuide().
    GameButton(
        text = "抽卡",
        style = ButtonStyle.RectBlue,
        enabled = Repository.drawCardEnabled.value || DebugManager.reputation100,
        onClick = { GuideManager.completeGuide() }
    )

    // This composable emits this image and the button without a container of its own, so the
    // caller's layout places them; gapHuge pads it on the start side.
    Image(
        painter = painterResource(R.drawable.common_guide_button),
        contentDescription = "",
        modifier = Modifier
            .padding(start = gapHuge)
    )
}
