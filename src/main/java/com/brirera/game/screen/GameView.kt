/*
 * Builds the main game screen by layering several views in one Box, where later children draw on
 * top of earlier ones. The base company and player layouts sit at the bottom, with the turn bar,
 * prank chat bubbles, full-screen effects and a particle strip overlaid above them. Each view
 * reads the current `.value` of shared holders (Repository, BubbleManager, Effects), so the shown
 * content follows whatever those objects hold.
 */
package com.brirera.game.screen

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.brirera.game.BubbleManager
import com.brirera.game.R
import com.brirera.game.particle.Particles
import com.brirera.game.repository.Repository
import com.brirera.game.screen.company.CompanyLayout
import com.brirera.game.screen.effect.Effects
import com.brirera.game.screen.player.PlayerLayout
import com.brirera.game.ui.theme.B50
import com.brirera.game.ui.theme.companyStatusHeight
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.ui.theme.particleHeight
import com.brirera.game.ui.theme.playerPrankHeight
import com.brirera.game.ui.theme.timeViewHeight
import com.brirera.game.ui.theme.timeViewTopGap

@Composable
fun GameView(modifier: Modifier) {

    // Children are stacked in declaration order, so the effects and particles paint over the
    // company, player, time and bubble views.
    Box(modifier = modifier) {
        // 基础信息
        Column(Modifier.fillMaxSize()) {
            // The company strip gets a fixed height, and the player layout's weight of 1f gives it
            // all the remaining column height.
            CompanyLayout(Modifier.height(companyStatusHeight).padding(paddingSmall))
            PlayerLayout(Modifier.weight(1f).padding(paddingSmall))
        }
        // 时间信息
        TimeView(Modifier.padding(start = paddingSmall, top = timeViewTopGap, end = paddingSmall).fillMaxWidth())
        // 恶作剧对话
        PrankBubbles(Modifier.align(Alignment.BottomCenter))
        // 全屏特效
        Box(Modifier.fillMaxSize().align(Alignment.TopCenter)) {
            // All four effects share one full-size box and overlap one another; a later call draws
            // above an earlier one.
            Effects.FullScreenDrawCardEffect()
            Effects.FullScreenDrawRuleEffect()
            Effects.PlayerMoneyEffect()
            Effects.CompanyMoneyEffect()
        }
        // 粒子效果
        Particles(Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(particleHeight), 15, { Effects.particles.value?.first?.icon?:"" }, { Effects.particles.value?.second?:false }, { Effects.particles.value!=null }, false)
    }
}

@Composable
fun PrankBubbles(modifier: Modifier) {
    // The bottom padding lifts the bubbles above the player prank area plus a gap, and
    // animateContentSize animates the height change when a bubble appears or disappears.
    Column(modifier.fillMaxWidth().padding(bottom = playerPrankHeight + paddingMedium).animateContentSize()) {
        // A null slot draws nothing; talker 1 gets career_dialog2 and a true flag, and any other
        // talker gets career_dialog1 and false.
        BubbleManager.showBubble1.value?.let { bubble ->
            ChatBubbleView(Modifier.fillMaxWidth(), if (bubble.talker == 1) R.drawable.career_dialog2 else R.drawable.career_dialog1, bubble.talker == 1) {
                bubble.desc
            }
        }
        // The gap is drawn even when both slots are null.
        Spacer(Modifier.size(paddingTiny))
        // The condition is written inverted but gives the same mapping as the first slot, so
        // talker 1 still gets career_dialog2.
        BubbleManager.showBubble2.value?.let { bubble ->
            ChatBubbleView(Modifier.fillMaxWidth(), if (bubble.talker != 1) R.drawable.career_dialog1 else R.drawable.career_dialog2, bubble.talker == 1) {
                bubble.desc
            }
        }
    }
}

@Composable
fun TimeView(modifier: Modifier) {
    Row(modifier.fillMaxWidth().height(timeViewHeight), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Spacer(Modifier.size(paddingTiny))
        Column(
            Modifier
            .clip(RoundedCornerShape(paddingMedium))
            .background(B50)
        ) {
            // SpaceBetween pushes the turn time to the left edge and the remaining-career count to
            // the right edge, with age between them.
            Row(Modifier.fillMaxWidth().padding(horizontal = paddingMedium, vertical = paddingTiny), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(Repository.turnTime.value, style = MaterialTheme.typography.h4)
                Text("年龄：${Repository.playerAge.value}", style = MaterialTheme.typography.h4)
                Text("生涯还有：${Repository.leftTurn.value}", style = MaterialTheme.typography.h4)
            }
        }
    }
}
