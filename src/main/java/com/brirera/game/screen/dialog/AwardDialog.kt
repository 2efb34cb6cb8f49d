/*
 * Shows a reward dialog for the Award held in a MutableState, lays out its non-zero rewards as
 * framed tiles, and lets the player collect it or, when doubling is offered, double it through an
 * ad. AwardDialog is driven by the state alone: a non-null value shows it, and every exit path
 * sets the state back to null before award.action() runs, which removes the dialog from
 * composition first. AwardList places rewards in a fixed order across two rows, with at most three
 * tiles in the first row and the overflow plus trading cards in the second. SingleAwardItem draws
 * each tile.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.ad.AdHolder
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.common.ItemSize
import com.brirera.game.ui.theme.awardSize
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.toMoneyString
import kotlinx.coroutines.delay

@Composable
fun AwardDialog(show: MutableState<Award?>) {
    show.value?.let { award ->
        LaunchedEffect(award) {
            if (Repository.autoReward) {
                delay(2000)
                // Auto-collect calls gainAward without an ad when doubling is offered, which
                // matches what the Double button does after its ad.
                if (award.showDouble) {
                    Repository.gainAward(award)
                }
                show.value = null
                award.action()
            }
        }
        CommonDialog(
            title = "奖励",
            onDismissRequest = {
                show.value = null
                if (Repository.noAd) {
                    // When Repository.noAd is set, award.action() runs only inside the
                    // AdHolder.playAd callback; otherwise it runs at once. Dismissal never calls
                    // gainAward.
                    AdHolder.playAd {
                        award.action()
                    }
                } else {
                    award.action()
                }
            }
        ) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AwardList(modifier = Modifier.weight(1f), award = award)
                Spacer(modifier = Modifier.size(paddingMedium))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Plain collect: runs the award's action without gainAward.
                    GameButton(text = "收下", style = ButtonStyle.RectGreen, onClick = {
                        show.value = null
                        award.action()
                    })
                    if (award.showDouble) {
                        // Shown only when showDouble is set. gainAward and then action run inside
                        // the ad callback, so the extra grant is applied before the follow-up
                        // action.
                        GameButton(text = "双倍", style = ButtonStyle.RectBlue, onClick = {
                            show.value = null
                            AdHolder.playAd {
                                Repository.gainAward(award)
                                award.action()
                            }
                        }, isAd = true)
                    }
                }
            }
        }
    }
}

/**
 * Splits the rewards between two rows by running the same ordered checks twice (money, talent,
 * exp, normal pack, rare pack, cards). For example, with money 100, talent 5, exp 0, normal 2,
 * rare 1 and some cards, the first row shows money, talent and normal, and the second row shows
 * rare and cards.
 */
@Composable
fun AwardList(modifier: Modifier = Modifier, award: Award) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Counts tiles drawn in the first row, and each later reward is drawn only while fewer
            // than three are present.
            var count = 0
            award.money?.takeIf { it > 0 }?.let {
                SingleAwardItem("￥", R.drawable.common_rmb, it)
                count++
            }
            if (count < 3) {
                award.talent?.takeIf { it > 0 }?.let {
                    SingleAwardItem("天赋点", R.drawable.common_talent, it)
                    count++
                }
            }

            if (count < 3) {
                award.exp?.takeIf { it > 0 }?.let {
                    SingleAwardItem("经验值", R.drawable.common_exp, it)
                    count++
                }
            }

            if (count < 3) {
                award.normalPackage?.takeIf { it > 0 }?.let {
                    SingleAwardItem("普通卡包", R.drawable.common_ticket, it)
                    count++
                }
            }

            if (count < 3) {
                award.rarePackage?.takeIf { it > 0 }?.let {
                    SingleAwardItem("稀有卡包", R.drawable.common_ticket_high, it)
                    count++
                }
            }

            if (count < 3) {
                // Cards come last in the order, so they need no increment; they take the third
                // slot at most.
                if (award.cards.isNotEmpty()) {
                    SingleAwardItem("卡牌", R.drawable.chest_card1, award.cards.size)
                }
            }
        }
        Spacer(modifier = Modifier.size(paddingMedium))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Repeats the first row's checks to rebuild the same running count, then draws a
            // reward only when it falls fourth or later in the order.
            var count = 0
            // Money is always first in the order, so it can never land fourth or later; it only
            // advances the count here.
            award.money?.takeIf { it > 0 }?.let {
                count++
            }
            award.talent?.takeIf { it > 0 }?.let {
                if (count >= 3) {
                    SingleAwardItem("天赋点", R.drawable.common_talent, it)
                }
                count++
            }

            award.exp?.takeIf { it > 0 }?.let {
                if (count >= 3) {
                    SingleAwardItem("经验值", R.drawable.common_exp, it)
                }
                count++
            }

            award.normalPackage?.takeIf { it > 0 }?.let {
                if (count >= 3) {
                    SingleAwardItem("普通卡包", R.drawable.common_ticket, it)
                }
                count++
            }

            award.rarePackage?.takeIf { it > 0 }?.let {
                if (count >= 3) {
                    SingleAwardItem("稀有卡包", R.drawable.common_ticket_high, it)
                }
                count++
            }

            if (award.cards.isNotEmpty()) {
                if (count >= 3) {
                    SingleAwardItem("卡牌", R.drawable.chest_card1, award.cards.size)
                }
                count++
            }

            // Trading cards take no slot in the first row and are always drawn here.
            if (award.tcgCards.isNotEmpty()) {
                // Each getter is remembered per card id, so the same lambda instance is kept
                // across recompositions; the card is looked up through gameCore only when the
                // getter is called.
                award.tcgCards.forEachIndexed { index, it ->
                    val getCard = remember(it) {
                        {
                            Repository.gameCore.getTcgCardById(it)
                        }
                    }
                    SingleFlipTcgCard(isSmall = true, isNew = true, index = index, cardGetter = getCard)
                }
            }
        }
    }
}

/**
 * Draws one fixed-size (awardSize) tile: a full-bleed reward frame with a name banner on top and
 * the icon and amount below.
 */
@Composable
fun SingleAwardItem(name: String, drawable: Int, num: Int) {
    val size = ItemSize.Large
    Box(
        modifier = Modifier.size(awardSize),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.drawable.common_reward_frame),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start
        ) {
            // The weights 1 and 3 give the name banner a quarter of the tile height and the icon
            // area the other three quarters.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.career_state_frame_2),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                Text(name, style = MaterialTheme.typography.h3)
            }
            Box(
                modifier = Modifier.weight(3f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.size(paddingSmall))
                    Image(
                        painter = painterResource(drawable),
                        contentDescription = "",
                        modifier = Modifier.size(size.itemSize)
                    )
                    // Shows the name, an "x", then the amount formatted by toMoneyString, so the
                    // name appears both in the banner and here.
                    Text("${name}x${num.toMoneyString()}", style = MaterialTheme.typography.h5)
                }
            }
        }
    }
}
