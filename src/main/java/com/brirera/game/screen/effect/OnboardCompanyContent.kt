/*
 * Shows the company-onboarding announcement as a full-screen card. A cropped background image
 * fills the screen with rounded corners. A fixed-height band is centered over it and stacks three
 * text rows above a chat bubble. The rows show the current level title, the company joined and the
 * new salary rate, each read from Repository when composed. The constructor's drawable is used
 * only by the chat bubble; the background image is always R.drawable.career_start.
 */
package com.brirera.game.screen.effect

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import coil.compose.rememberImagePainter
import com.brirera.game.repository.Repository
import com.brirera.game.screen.ChatBubbleView
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.fullScreenDialogHeight
import com.brirera.game.ui.theme.gapHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.R

/**
 * The drawable is a resource id that is forwarded unchanged to ChatBubbleView.
 */
internal class OnboardCompanyContent(private val drawable: Int) {

    /**
     * Because it is an operator extension on AnimatedVisibilityScope, it is called as content()
     * from inside an AnimatedVisibility content lambda.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The outer Box centers its children, so the fixed-height band below sits vertically
        // centered over the image.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // ContentScale.Crop fills the screen without distortion, trimming the overflow. The
            // clip rounds its corners with a paddingMedium radius.
            Image(
                rememberImagePainter(data = R.drawable.career_start),
                contentDescription = "",
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(paddingMedium)),
                contentScale = ContentScale.Crop
            )
            // The band's height is capped at fullScreenDialogHeight, so the Column's content
            // starts gapHuge below the band's top edge rather than the screen's.
            Box(modifier = Modifier.fillMaxWidth().height(fullScreenDialogHeight), contentAlignment = Alignment.TopStart) {
                Column(
                    modifier = Modifier
                        .align(Alignment.TopCenter).padding(top = gapHuge)
                        .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Every row uses the b50 background at full width, and the Column adds no
                    // spacing, so the three rows read as one continuous strip.
                    Text(
                        text = "第${Repository.dungeonProgress.value.getDisplayTitle()}关",
                        modifier = Modifier
                            .fillMaxWidth().background(b50).padding(vertical = paddingMedium),
                        style = MaterialTheme.typography.subtitle1,
                        textAlign = TextAlign.Center
                    )
                    // This row has no vertical padding, so it sits flush between the two padded
                    // rows.
                    Text(
                        text = "你入职了${Repository.company.value.name}",
                        modifier = Modifier
                            .fillMaxWidth().background(b50),
                        style = MaterialTheme.typography.subtitle1,
                        textAlign = TextAlign.Center
                    )
                    // The h1 style makes the salary rate the largest text. moneySpeed is shown as
                    // is, followed by a per-second unit.
                    Text(
                        text = "工资升至${Repository.player.value.currentProperty.moneySpeed}/s",
                        modifier = Modifier
                            .fillMaxWidth().background(b50).padding(vertical = paddingMedium),
                        style = MaterialTheme.typography.h1,
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.size(gapHuge))

                    // Only the drawable argument varies per instance. The dialog image, both flags
                    // and the string supplier are the same for every instance.
                    ChatBubbleView(
                        Modifier.fillMaxWidth(),
                        R.drawable.career_dialog2,
                        true,
                        true,
                        drawable,
                        OnboardCompanyStringSupplier)
                }
            }
        }
    }
}
