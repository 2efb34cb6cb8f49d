/*
 * Shows a dialog for the card held in a shared MutableState, which the caller sets to open it and
 * which the dialog clears to close it. The dialog shows the enlarged card, scrollable text for the
 * next star level, an upgrade section with the relic count, and an equip or unequip button.
 * Upgrading runs on the game dispatcher in the global scope and leaves the dialog open, with an
 * upgrade effect drawn over it. Equipping and unequipping are blocked while Repository reports a
 * game in progress.
 */
package com.brirera.game.screen.dialog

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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.brirera.core.logic.skill.getRealDesc
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill
import com.brirera.game.application.GameApp
import com.brirera.game.repository.Repository
import com.brirera.game.screen.SingleCard
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.effect.Effects
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.gapMedium
import com.brirera.game.ui.theme.gapMediumMinus
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.toast
import kotlinx.coroutines.launch

/**
 * 卡牌详情弹窗，显示卡牌详情、升级和装备状态
 */
@Composable
fun CardDetailDialog(selectedCard: MutableState<Card?>) {
    // Nothing is composed while the state is null, so setting it to null from any handler below
    // removes the dialog.
    selectedCard.value?.let { card ->
        val skill = card.skill
        val skillName = card.displayName
        CommonDialog(
            title = skillName,
            onDismissRequest = { selectedCard.value = null }
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.size(gapMedium))

                // The card is passed as a getter lambda and drawn at 1.5 times its size.
                SingleCard(Modifier.scale(1.5f), cardGetter = { card })

                Spacer(modifier = Modifier.size(gapMediumMinus))

                // With weight(1f), the description takes whatever height the card and button row
                // leave, and it scrolls inside that space.
                CardDescLayout(Modifier.weight(1f), skill)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The upgrade section is only composed below the level limit, so a maxed card
                    // shows only the equip button.
                    if (card.level < card.levelLimit) {
                        Column(
                            modifier = Modifier,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            val cost = card.cost
                            val countHave = card.count
                            RelicCount(cost, countHave)
                            Spacer(modifier = Modifier.height(paddingSmall))
                            // The button is enabled only once the owned count reaches the cost,
                            // the same test RelicCount uses to colour the count green.
                            GameButton(
                                style = ButtonStyle.RectGreen,
                                text = "升星",
                                enabled = countHave >= cost,
                            ) {
                                // The upgrade runs in the global scope, not in this composition,
                                // so it is not cancelled when the dialog closes.
                                GameApp.globalScope.launch(gameDispatcher) {
                                    Repository.upgradeCard(card)
                                }
                            }
                        }
                    }

                    val text = if (card.using) "卸下" else "使用"
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(text = "", style = MaterialTheme.typography.h3)
                        Spacer(modifier = Modifier.height(paddingSmall))
                        val enabled = !Repository.inGame.value
                        GameButton(style = ButtonStyle.RectBlue, text = text, enabled = enabled) {
                            //禁用时显示提示
                            if (!enabled) {
                                toast("当前存在进行中的存档，请完成该局游戏后再修改卡组")
                            } else if (card.using)
                                // Unequipping is called directly and clears the selection as soon
                                // as the call returns, while equipping clears it only after the
                                // launched call finishes.
                                Repository.unEquipCard(card)
                                .also { selectedCard.value = null }
                            else
                                GameApp.instance.activity.lifecycleScope.launch {
                                    Repository.equipCard(card)
                                        .also { selectedCard.value = null }
                                }
                        }
                    }
                }
            }

            // The effect is declared after the column, so it is drawn on top of it, aligned to the
            // top centre of the dialog content.
            Effects.DialogUpgradeEffect(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(bottom = gapMedium)
            )
        }
    }
}

@Composable
fun CardDescLayout(modifier: Modifier, skill: Skill) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {
        // The filter keeps skill-pool entries with the same mainId and exactly one level higher.
        // For a level-2 skill it shows the level-3 entries, one line each, and nothing if there
        // are none.
        Repository.gameCore.skillPool
            .filter {
                it.mainId == skill.mainId && it.level == skill.level + 1
            }.forEach {
                Text(
                    text = "升星：" + it.getRealDesc(),
                    style = MaterialTheme.typography.h4,
                    modifier = Modifier.padding(paddingSmall)
                )
            }
    }
}

@Composable
fun RelicCount(need: Int, have: Int) {
    // For example, have 3 and need 5 show "3/5" in red, while have 5 and need 5 show "5/5" in
    // green.
    Text(
        text = "$have/$need",
        color = if (have >= need) Color.Green else Color.Red,
        style = MaterialTheme.typography.h4
    )
}
