/*
 * Shows a dialog that reveals the contents of an Award as a set of cards that flip over one after
 * another. AwardPackageDialog draws only while the shared MutableState holds an Award, and clears
 * that state when the dialog is closed. AwardPackageList walks the award entries in a fixed order
 * and splits them into two rows. Each entry is a SingleAwardFlipPackageItem that starts on the
 * back drawn by SingleAwardPackageBack and, after a delay scaled by its index, flips to the face
 * drawn by SingleAwardPackageItem; tapping a card face opens the card detail dialog held in
 * Dialogs.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.brirera.core.logic.skill.getRealDesc
import com.brirera.core.model.skill.Card
import com.brirera.core.music.SoundEffect
import com.brirera.game.logic.award.Award
import com.brirera.game.music.MusicManager
import com.brirera.game.R
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.CardStars
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.effect.Effects
import com.brirera.game.ui.theme.awardImageSmallHeight
import com.brirera.game.ui.theme.awardImageSmallWidth
import com.brirera.game.ui.theme.awardSmallHeight
import com.brirera.game.ui.theme.awardSmallWidth
import com.brirera.game.ui.theme.cardStarSize
import com.brirera.game.ui.theme.gapMedium
import com.brirera.game.ui.theme.padding1
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.util.getImageResourceDrawable
import com.wajahatkarim.flippable.FlipAnimationType
import com.wajahatkarim.flippable.FlippableController
import com.wajahatkarim.flippable.Flippable
import kotlinx.coroutines.delay

/**
 * The MutableState is both the visibility switch and the data shown: a non-null Award opens the
 * dialog, and setting it to null from the dismiss request or the confirm button closes it.
 */
@Composable
fun AwardPackageDialog(show: MutableState<Award?>) {
    show.value?.let {
        // The "*10" suffix is added only when showTime10 is set, and the confirm button text below
        // uses the same rule.
        val title = "打开卡包" + if (it.showTime10) "*10" else ""
        CommonDialog(
            title = title,
            onDismissRequest = {
                show.value = null
            }
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The list is weighted so it takes the height left over after the spacer and the
                // button row.
                AwardPackageList(Modifier.weight(1f),it)
                Spacer(Modifier.size(paddingMedium))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Bottom) {
                    GameButton(
                        text = "确定"+ if (it.showTime10) "*10" else "",
                        enabled = true,
                        style = ButtonStyle.RectGreen
                    ){
                        show.value = null
                    }
                }
            }
            // The effect is aligned to the top center of the dialog content and drawn after the
            // column, so it sits over the column.
            Effects.DialogUpgradeEffect(
                Modifier
                .align(Alignment.TopCenter)
                .padding(bottom = gapMedium))
        }
    }
}

/**
 * Entries follow a fixed order: money, one item per talent point, exp, normal packages, rare
 * packages, then each card id. Both rows walk this order with a counter; the first row draws
 * positions 0 to 2 and the second draws position 3 onward.
 */
@Composable
fun AwardPackageList(modifier: Modifier = Modifier, award: Award){
    Column(modifier.verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
        // First row shows the first three items, the second row shows the rest
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // count is both the number of items drawn so far and the index passed on to set each
            // item's flip delay.
            var count = 0
            // Money appears only when it is non-null and above zero, as a single item carrying the
            // whole amount.
            award.money?.takeIf { it > 0 }?.let {
                SingleAwardFlipPackageItem("￥", R.drawable.common_rmb, it, index = count)
                count++
            }
            repeat(award.talent){
                // return@repeat skips only the current pass, so the remaining talent passes still
                // run but draw nothing and leave count at 3.
                if(count >=3) return@repeat
                SingleAwardFlipPackageItem("天赋点", R.drawable.common_talent, 1, index = count)
                count++
            }
            // return@Row leaves the first row's content early, so none of the later entry kinds
            // are drawn in it.
            if(count>=3) return@Row
            award.exp?.takeIf { it > 0 }?.let {
                SingleAwardFlipPackageItem("经验值", R.drawable.common_exp, it, index = count)
                count++
            }
            if(count>=3) return@Row
            award.normalPackage?.takeIf { it > 0 }?.let {
                SingleAwardFlipPackageItem("普通卡包", R.drawable.common_ticket, it, index = count)
                count++
            }
            if(count>=3) return@Row
            award.rarePackage?.takeIf { it > 0 }?.let {
                SingleAwardFlipPackageItem("稀有卡包", R.drawable.common_ticket_high, it, index = count)
                count++
            }
            if(count>=3) return@Row
            // Each card id is converted with toInt and looked up in gameCore. For example, with
            // money 100, 2 talent and exp 50, this row shows money at index 0 and talent at 1 and
            // 2, and exp is left for the second row.
            award.cards.forEach {
                val card = Repository.gameCore.getCardById(it.toInt())
                SingleAwardFlipPackageItem(card.name, getImageResourceDrawable(card.icon), 1, card, index = count)
                count++
                if(count>=3) {
                    return@Row
                }
            }
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // The second row counts again from zero over the same order and draws nothing until
            // count reaches 3, so count equals the entry's position in the full list.
            var count = 0
            award.money?.takeIf { it > 0 }?.let {
                count++
            }
            // Unlike the first row, this loop never stops early, because every talent point must
            // advance count.
            repeat(award.talent){
                if(count >=3) {
                    SingleAwardFlipPackageItem("天赋点", R.drawable.common_talent, 1, index = count + 3)
                }
                count++
            }
            award.exp?.takeIf { it > 0 }?.let {
                if(count >=3) {
                    // Continuing the example, exp is at position 3 and gets index 3 + 3 = 6, so
                    // its flip starts after (6 + 1) * 30 = 210 ms.
                    SingleAwardFlipPackageItem("经验值", R.drawable.common_exp, it, index = count + 3)
                }
                count++
            }
            award.normalPackage?.takeIf { it > 0 }?.let {
                if(count >=3) {
                    SingleAwardFlipPackageItem("普通卡包", R.drawable.common_ticket, it, index = count + 3)
                }
                count++
            }
            award.rarePackage?.takeIf { it > 0 }?.let {
                if(count >=3) {
                    SingleAwardFlipPackageItem("稀有卡包", R.drawable.common_ticket_high, it, index = count + 3)
                }
                count++
            }
            award.cards.forEach {
                if(count >=3) {
                    // The card is looked up only when it falls in this row, so no entry is fetched
                    // twice across the two rows.
                    val card = Repository.gameCore.getCardById(it.toInt())
                    SingleAwardFlipPackageItem(card.name, getImageResourceDrawable(card.icon), 1, card, index = count + 3)
                }
                count++
            }
        }
    }
}

/**
 * The back uses the same size and horizontal padding as the face in SingleAwardPackageItem, so the
 * item keeps the same footprint through the flip.
 */
@Composable
fun SingleAwardPackageBack() {
    Image(
        painter = painterResource(R.drawable.card_frame_back),
        contentDescription = "",
        modifier = Modifier
            .size(
                awardSmallWidth,
                awardSmallHeight
            )
            .padding(
                vertical = 0.dp,
                horizontal = paddingSmall
            ),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * The item starts on its back, held in the frontSide slot, and turns once to the award face, held
 * in the backSide slot.
 */
@Composable
fun SingleAwardFlipPackageItem(name: String, drawable: Int, num: Int, card: Card? = null, index : Int) {
    // The controller is remembered so that recomposition keeps the same instance the effect below
    // flips.
    val flipControl = remember { mutableStateOf(FlippableController()) }
    // With a Unit key, the effect runs once while the item stays in composition. The delay is
    // (index + 1) * 30 ms, so index 0 flips at 30 ms and index 2 at 90 ms, which staggers the
    // reveal.
    LaunchedEffect(Unit) {
        delay((index + 1) * 30L)
        flipControl.value.flip()
    }
    // With flipOnTouch and autoFlip both false, the effect above is the only thing that turns the
    // card, and each turn takes 200 ms.
    Flippable(
        frontSide = { SingleAwardPackageBack() },
        backSide = { SingleAwardPackageItem(name, drawable, num, card) },
        flipController = flipControl.value,
        contentAlignment = Alignment.TopCenter,
        flipOnTouch = false,
        flipDurationMs = 200,
        flipEnabled = true,
        autoFlip = false,
        flipAnimationType = FlipAnimationType.HORIZONTAL_CLOCKWISE
    ){

    }
}


/**
 * Draws the face of one award item, either a resource with an amount or a card with stars and a
 * skill text.
 */
@Composable
fun SingleAwardPackageItem(name: String, drawable: Int, num: Int, card: Card? = null) {
    Column(
        Modifier
            .size(
                awardSmallWidth,
                awardSmallHeight
            )
            .padding(
                vertical = 0.dp,
                horizontal = paddingSmall
            )
            .clickable {
            // Resource entries have no card, so tapping them does nothing.
            card?.let {
                MusicManager.playSound(SoundEffect.Click)
                // Opens the detail for the first entry in Repository.cards sharing this
                // card's mainId. If none matches, the dialog value is set to null.
                Dialogs.cardDetailDialog.value = Repository.cards.find { i -> i.mainId == it.mainId }
            }
        },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                                // Resource entries use the resource frame, cards with rare equal
                                // to 0 use the plain card frame, and every other rare value uses
                                // the rare frame.
                                Image(
                            painter = painterResource(
                                if(card == null) R.drawable.card_resource_frame
                                else if(card.rare == 0) R.drawable.card_frame else R.drawable.card_rare_frame
                            ),
                            contentDescription = name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                            Spacer(Modifier.size(padding1))
                            Text(
                                text = name,
                                color = Color.Black,
                                maxLines = 1,
                                style = MaterialTheme.typography.body1
                            )
                            // When there is no card, a spacer the size of the star row keeps the
                            // image and text at the same height as on card faces.
                            card?.let {
                                CardStars(card, true)
                            }?:Spacer(Modifier.size(cardStarSize))
                            Spacer(Modifier.size(padding1))
                            // Card art is cropped to fill the rounded box, while resource icons
                            // are fitted whole inside it.
                            Image(
                                painter = painterResource(drawable),
                                contentDescription = name,
                                modifier = Modifier
                                    .size(
                                        awardImageSmallWidth,
                                        awardImageSmallHeight
                                    )
                                    .clip(RoundedCornerShape(paddingTiny)),
                                contentScale = if(card!=null) ContentScale.Crop else ContentScale.Fit
                            )
                            Spacer(Modifier.size(paddingSmall))
                            // Resources show the name and amount, such as "经验值 x50". Cards show
                            // the description of the skill found by cardSkill, as returned by
                            // getRealDesc.
                            Text(
                                text = if(card == null) "$name x$num" else Repository.gameCore.getSkillById(card.cardSkill).getRealDesc(),
                                modifier = Modifier.fillMaxWidth()
                                    .padding(
                                        vertical = 0.dp,
                                        horizontal = paddingMedium
                                    ),
                                color = Color.Black,
                                style = MaterialTheme.typography.body1
                            )
                        }
        }
        // The framed box takes the remaining height by weight, so this spacer keeps a fixed gap
        // below it inside the item's set size.
        Spacer(Modifier.size(paddingLarge))
    }
}

/**
 * Holds the card back as a composable value that can be passed wherever a composable () -> Unit
 * slot is expected.
 */
val awardPackageBackLambda: @Composable () -> Unit = { SingleAwardPackageBack() }
