/*
 * Draws a full-screen guide overlay whenever GuideManager.showGuide is true, with the current step
 * held in GuideManager.guideIndex and read again on each recomposition. A tap anywhere on the
 * dimmed backdrop advances or closes the guide according to that index, and some steps also offer
 * a button in the upper area. Below that, a speech bubble shows GuideManager.getText() and an NPC
 * figure sits at the bottom right, with the prank box added above it on step 3. Step 6 ends the
 * guide and, if the game is running and drawing is allowed, starts a card draw on
 * GameApp.globalScope.
 */
package com.brirera.game.screen.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brirera.core.GameCore
import com.brirera.core.logic.skill.isPrankSkill
import com.brirera.core.music.SoundEffect
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.debug.DebugManager
import com.brirera.game.logic.GuideManager
import com.brirera.game.logic.speed.GameSpeedManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.BubbleView
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.effect.Effects
import com.brirera.game.ui.theme.b85
import com.brirera.game.ui.theme.gapMedium
import com.brirera.game.ui.theme.guidePadding1
import com.brirera.game.ui.theme.guidePadding2
import com.brirera.game.ui.theme.guidePadding3
import com.brirera.game.ui.theme.guidePadding4
import com.brirera.game.ui.theme.guidePadding4_1
import com.brirera.game.ui.theme.guidePadding6
import com.brirera.game.ui.theme.plotFigureHeight
import com.brirera.game.util.toast

import kotlinx.coroutines.launch

@Composable
fun GuideMask() {
    // When showGuide is false nothing is composed, so none of this mask's layout or click handling
    // stays on screen.
    if (GuideManager.showGuide.value) {
        Column(
            Modifier
                .clickable {
                    GameCore.instance.onEffect(SoundEffect.Click)
                    // Indices 4, 5 and any value not listed fall to the else branch and only hide
                    // the mask. For example, a tap at step 3 moves to 4, and the next tap at 4
                    // closes the guide.
                    when (GuideManager.guideIndex.value) {
                        0L -> {
                            // Step 0 starts a new game before moving on, so the later steps read
                            // the state of the fresh game.
                            Repository.newGame()
                            GuideManager.guideIndex.value = 1L
                        }

                        1L, 2L -> {
                            GuideManager.guideIndex.value += 1
                        }

                        3L -> {
                            // first throws NoSuchElementException when the skill pool holds no
                            // prank skill, so step 3 needs the new game's pool to contain one.
                            val prank = Repository.gameCore.skillPool.first { it.isPrankSkill() }
                            Effects.setPrankEffect(prank, false)
                            GuideManager.guideIndex.value += 1
                        }

                        // The mask is hidden before the checks, so it closes even when the game is
                        // paused or drawing is off and no draw follows.
                        6L -> {
                            GuideManager.showGuide.value = false
                            if (GameSpeedManager.isStop) {
                                toast("游戏已暂停")
                                return@clickable
                            }
                            // The draw goes ahead when drawing is enabled or when
                            // DebugManager.reputation100 is set.
                            if (!Repository.drawCardEnabled.value && !DebugManager.reputation100) {
                                return@clickable
                            }
                            // Reputation is cleared both before and after drawCard inside the
                            // coroutine. drawCardEnabled is turned off only once the coroutine
                            // runs.
                            GameApp.globalScope.launch {
                                Repository.player.value.clearCurrentReputation()
                                Repository.drawCardEnabled.value = false
                                Repository.drawCard()

                                Repository.player.value.clearCurrentReputation()
                            }
                        }

                        else -> {
                            GuideManager.showGuide.value = false
                        }
                    }
                }
                .fillMaxSize(fraction = 1.0f)
                .background(b85),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This column takes all the height left after the bubble and the bottom box. The
            // spacer height chosen for each step therefore places each button over a different
            // part of the backdrop.
            Column(
                Modifier.weight(1.0f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Steps 3, 4 and 5 have no button here. Step 3's prank box sits in the bottom box
                // instead.
                when (GuideManager.guideIndex.value) {
                    0L -> {
                        Spacer(Modifier.height(guidePadding1))
                        Box(content = GuideMaskBoxContent)
                    }

                    1L -> {
                        Spacer(Modifier.height(guidePadding2))
                        // Sets the index directly to 2 rather than adding one, so it ends on the
                        // same step as a backdrop tap at step 1.
                        EffectButton(content = {
                            Text(text = "确定")
                        },onClick = {
                            GuideManager.guideIndex.value = 2
                        })
                    }

                    2L -> {
                        Spacer(Modifier.height(guidePadding3))
                        EffectButton(content = {
                            Text(text = "收下")
                        }, onClick = {
                            GuideManager.guideIndex.value = 3
                        })
                    }

                    6L -> {
                        Spacer(Modifier.height(guidePadding6))
                        // Does the same work as the backdrop tap at step 6. Here drawCardEnabled
                        // is turned off before the launch, and reputation is cleared only after
                        // drawCard returns.
                        EffectButton(content = {
                            Text(text = "确定")
                        },onClick = {
                            GuideManager.showGuide.value = false
                            if (GameSpeedManager.isStop) {
                                toast("游戏已暂停")
                                return@EffectButton
                            }
                            if (!Repository.drawCardEnabled.value && !DebugManager.reputation100) {
                                return@EffectButton
                            }
                            Repository.drawCardEnabled.value = false
                            GameApp.globalScope.launch {

                                Repository.drawCard()
                                Repository.player.value.clearCurrentReputation()
                            }
                        },
                        )
                    }
                }
            }
            BubbleView(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = gapMedium),
                R.drawable.career_dialog4,
            ) { GuideManager.getText() }
            Box(
                Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter,
            ) {
                // The prank box appears only on step 3, the same step where a backdrop tap applies
                // the prank effect.
                if (GuideManager.guideIndex.value == 3L) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = guidePadding4)
                            .padding(horizontal = guidePadding4_1)
                    ) {
                        GuideMaskPrankBox()
                    }
                }
                // Drawn after the prank box in the same Box, so it is painted over that box
                // wherever they meet.
                Image(
                    painter = painterResource(id = R.drawable.common_npcpic),
                    contentDescription = "",
                    modifier = Modifier
                        .height(plotFigureHeight)
                        .align(alignment = Alignment.BottomEnd),
                    contentScale = ContentScale.FillHeight
                )
            }
        }
    }
}
