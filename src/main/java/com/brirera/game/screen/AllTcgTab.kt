/*
 * Shows the card-collection tab as one scrolling column with two sections. The first section has a
 * progress panel for each card type id 1 to 5. Each panel shows the idle effect from GuaJiManager
 * and a bar of owned cards against the matching typeTcgCardMax entry. The second section has a row
 * for each entry of listOfTcg, showing owned and total counts, a ticket reward and either a claim
 * button or a claimed label. A claim first checks the persisted flag and the in-memory flag in
 * Repository.awardHash, then sets both and grants the Award. The helpTypeId state links the "?"
 * buttons to the help dialog at the bottom.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getBooleanFlowByKey
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.guaji.GuaJiManager
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.common.GameAlertDialogValue
import com.brirera.game.screen.common.GameBar
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.common.LONG_CLICK_GAP
import com.brirera.game.thread.othersDispatcher
import com.brirera.game.ui.theme.b15
import com.brirera.game.ui.theme.buttonWidth
import com.brirera.game.ui.theme.imageLargeFrame
import com.brirera.game.ui.theme.imageMedium
import com.brirera.game.ui.theme.imageMediumLite
import com.brirera.game.ui.theme.imageSmallPlus
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.util.getImageResourceDrawable
import com.brirera.game.util.toast

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Each pair holds a drawable name, which getImageResourceDrawable resolves for the row image, and
 * the set id it is matched against in tcgCardTypePool; the second value also picks the ticket
 * image, the "?" button and the package kind.
 */
val listOfTcg = listOf(
    Pair("tcg_tag1", 1),
    Pair("tcg_tag2", 2),
    Pair("tcg_tag3", 3),
    Pair("tcg_tag4", 4),
    Pair("tcg_tag5", 5),
    Pair("tcg_tag6", 6),
    Pair("tcg_tag7", 7),
    Pair("tcg_tag8", 8)
)

// Maximum card count per card type, indexed by type id - 1
val typeTcgCardMax = listOf(1087, 1087, 1090, 1076, 1055)

/**
 * Recomposes from cards.value, so adding or removing cards refreshes every count, bar and claim
 * button on the tab.
 */
@Composable
fun AllTcgTab(cards: MutableState<List<TcgCard>>) {
    // Holds the set id whose "?" button was tapped last, and null before any tap; the same state
    // object is passed to GameAlertDialogValue, which also reads it to choose the message.
    val helpTypeId: MutableState<Int?> = remember { mutableStateOf(null) }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(paddingLarge))
        (1..5).forEach {
            Column(
                modifier = Modifier.align(Alignment.Start).fillMaxWidth()
                    .padding(horizontal = paddingLarge).clip(RoundedCornerShape(paddingLarge))
                    .background(b15).padding(paddingSmall)
            ) {
                // Counts by cardType, while the second section counts by type; the two sections
                // group the same cards along different fields.
                val size = cards.value.filter { card -> card.cardType == it }.size
                // Uses first, so tcgCardTypePool must contain every id from 1 to 5 or this throws
                // NoSuchElementException during composition.
                val type = Repository.gameCore.tcgCardTypePool.first { t -> t.id == it }
                // Type id 3 reads index 2, so the bar maximum is 1090.
                val typeSize = typeTcgCardMax[it - 1]
                Row() {
                    // The effect is computed from the whole card list and the type id, and it
                    // supplies the icon and both description lines below.
                    val effect = GuaJiManager.getGuajiEffect(cards.value, it)
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(type.typeName, modifier = Modifier.padding(start = paddingSmall), style = MaterialTheme.typography.h3)
                        Image(painterResource(getImageResourceDrawable(effect.icon)), "", modifier = Modifier.size(imageSmallPlus))
                    }

                    Column(
                        modifier = Modifier.height(imageMedium).padding(horizontal = paddingMedium),
                        verticalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // The current-level line is hidden only when currentDesc is exactly the
                        // string "0", and the next-level line is always shown.
                        if (effect.currentDesc != "0") {
                            Text("(当前)" +effect.currentDesc, style = MaterialTheme.typography.h5)
                        }

                        Text("(下一级)" +effect.desc, style = MaterialTheme.typography.h5)
                        // Both values are multiplied by 100, so the ratio stays the same: 300
                        // owned of 1087 becomes 30000 of 108700.
                        GameBar(
                            modifier = Modifier.fillMaxWidth(),
                            size * 100,
                            typeSize * 100
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.size(paddingMedium))
        }

        listOfTcg.forEach {
            // firstOrNull lets a missing set id render an empty panel instead of throwing.
            val type = Repository.gameCore.tcgCardTypePool.firstOrNull { tcgType ->
                tcgType.id == it.second
            }
            Column(
                modifier = Modifier.align(Alignment.Start).fillMaxWidth()
                    .padding(horizontal = paddingLarge).clip(RoundedCornerShape(paddingLarge))
                    .background(b15).padding(paddingSmall),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = paddingTiny),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (type != null) {
                        Image(
                            painterResource(getImageResourceDrawable(it.first)), contentDescription = type.name,
                            Modifier.height(imageSmallPlus).width(imageLargeFrame),
                            contentScale = ContentScale.FillHeight
                        )
                        // The count matches card.type against the set id; 12 matching cards in a
                        // set of total 20 reads "12/20".
                        Text(text = "${cards.value.filter { card -> card.type == type.id }.size}/${type.total}", style = MaterialTheme.typography.h3)

                        Box {
                            Image(
                                painterResource(if (it.second <= 4) {
                                    R.drawable.common_ticket
                                } else {
                                    R.drawable.common_ticket_high
                                }), contentDescription = type.name,
                                Modifier.size(imageMediumLite),
                                contentScale = ContentScale.FillHeight
                            )
                            // Only ids 1, 7 and 8 have help text, so only those rows get a "?"
                            // button.
                            if (it.second >= 7 || it.second == 1) {
                                EffectButton(
                                    modifier = Modifier.align(Alignment.BottomEnd),
                                    onClick =
                                        remember(helpTypeId,it){{
                                            helpTypeId.value = it.second
                                        }}
                                ) {
                                    Text("?", color = Color.White)
                                }
                            }

                        }

                        // The same award value is shown here and later captured by the claim
                        // lambda as the package count.
                        val award = Repository.gameCore.getTcgAward(it.second)

                        Text("*$award", style = MaterialTheme.typography.h3)
                        // The initial value true shows "已领取" until the stored flag is read, so an
                        // unread flag never exposes the claim button.
                        if (getBooleanFlowByKey("setting_tcg_award_${it.second}").collectAsState(true).value) {

                            Text(
                                "已领取",
                                modifier = Modifier.width(buttonWidth),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.h3
                            )
                        } else {
                            // A set counts as finished once the owned count reaches type.total;
                            // extra duplicates still satisfy >=.
                            val isFinish = cards.value.filter {
                                it.type == type.id
                            }.size >= type.total

                            if (isFinish) GameButton(
                                text = "领取",
                                clickGap = LONG_CLICK_GAP,
                                style = ButtonStyle.RectBlue,
                                onClick = remember(isFinish, it, award) {
                                    {
                                        if (isFinish) {
                                            // Runs on the app-wide scope with othersDispatcher, so
                                            // the claim completes even if the tab leaves
                                            // composition mid-write.
                                            GameApp.globalScope.launch(othersDispatcher) {
                                                val key = "setting_tcg_award_${it.second}"
                                                val flow = getBooleanFlowByKey(key)
                                                // Skip if the reward was already claimed, either persisted or in this session
                                                if (flow.first() or (Repository.awardHash.getOrDefault(
                                                        key,
                                                        null
                                                    ) == true)
                                                ) {
                                                    toast("已领取")
                                                } else {
                                                    // Marks the in-memory flag before the suspending
                                                    // store write, which closes the window in which a
                                                    // second claim could pass the check above.
                                                    Repository.awardHash.put(key, true)
                                                    setBooleanValueByKey(
                                                        key,
                                                        value = true
                                                    )
                                                    // Type ids 1 to 4 pay normal packages and 5 to 8 rare packages.
                                                    // This is the same threshold that picks the common
                                                    // or high ticket image above.
                                                    val award = if (it.second <= 4) {
                                                        Award(normalPackage = award)
                                                    } else {
                                                        Award(rarePackage = award)
                                                    }

                                                    // The award is granted only after both flags are
                                                    // set, so a failed grant cannot be retried from this
                                                    // button.
                                                    Repository.gainAward(award)
                                                    // Assigning the state opens the award dialog for the
                                                    // Award just granted.
                                                    Dialogs.awardDialog.value = award
                                                }

                                            }
                                        } else {
                                            toast("集齐卡牌后再领取奖励")
                                        }
                                    }
                                }
                            )
                        }
                    }

                }
            }
            Spacer(modifier = Modifier.size(paddingMedium))
        }
    }

    // The message is chosen from helpTypeId: 7 gives the HR text and 1 gives the N-card text.
    // Every other value, including 8 and null, gives the NPR text, so tapping "?" on set 8 shows
    // the NPR explanation. Because onlyConfirm is true, the dialog is given a confirm action only.
    GameAlertDialogValue(
        helpTypeId,
        "特殊集卡说明",
        if (helpTypeId.value != 1 && helpTypeId.value != 7){
                "每次通关困难难度全部50关时，会掉落一张随机NPR卡。通过抽取获得NPR卡的概率极低。"
        }
        else if (helpTypeId.value == 7) {
            "每次通关普通难度全部50关时，会掉落一张随机HR卡。通过抽取获得HR卡的概率极低。"
        } else {
            "收集N卡超过2500张后，可以在设置中开启自动抽卡功能，声望满后自动抽卡"
        },
        onlyConfirm = true
    )
}
