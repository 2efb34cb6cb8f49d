/*
 * Builds the card collection screen in Jetpack Compose. CardPage keeps three shared booleans
 * (filter panel shown, exchange prompt open, exchange in progress) and lists rows from
 * CardUiDataFactory in a LazyColumn, handing each row and the panel and prompt switches to
 * CardPageItemContent. The title, card face, card back and star composables below draw the pieces
 * of a listing. The filter toggle in UsingCardTitle writes the same showFilter state that CardPage
 * reads to show its filter buttons. Confirming the exchange prompt closes it and opens
 * ChangingCardDialog, so the two dialogs are chained through change and then changing.
 */
package com.brirera.game.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import com.brirera.core.logic.skill.getRealDesc
import com.brirera.core.model.skill.Card
import com.brirera.game.R
import com.brirera.game.logic.unlock.UnlockManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ChangingCardDialog
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.common.GameAlertDialog
import com.brirera.game.screen.common.GameBar
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.cardHeight
import com.brirera.game.ui.theme.cardImageHeight
import com.brirera.game.ui.theme.cardImageWidth
import com.brirera.game.ui.theme.cardStarSize
import com.brirera.game.ui.theme.cardWidth
import com.brirera.game.ui.theme.expBarHeight
import com.brirera.game.ui.theme.gameLabelHeight
import com.brirera.game.ui.theme.gapSmallPlus
import com.brirera.game.ui.theme.padding1
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingSmallPlus
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.util.getImageResourceDrawable
import kotlinx.coroutines.launch

/**
 * Labels (event, ability, work, rare, normal and all cards), each paired with a card predicate.
 * The filter panel creates one button per entry in this order and passes on only its index, so
 * reordering entries changes which filter each button selects.
 */
val filterList = listOf<Pair<String, (Card) -> Boolean>>(
    "事件牌" to CardTypeOneFilter, "能力牌" to CardTypeTwoFilter, "工作牌" to CardTypeThreeFilter, "稀有牌" to CardRareOneFilter, "普通牌" to CardRareZeroFilter, "全部牌" to AllCardsFilter
)

@Composable
fun CardPage() {
    // Shared with the title's toggle button, with each row and with filter selection; true shows
    // the filter panel.
    val showFilter = remember {
        mutableStateOf(false)
    }

    // Opens the surplus card exchange prompt; it is also handed to each row's content.
    val change = remember {
        mutableStateOf(false)
    }

    // Set true when the exchange prompt is confirmed, and drives ChangingCardDialog.
    val changing = remember {
        mutableStateOf(false)
    }

    // Rows are rebuilt by CardUiDataFactory whenever the state it reads changes.
    val cardUiData = derivedStateOf {
        CardUiDataFactory()
    }

    Box(contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = paddingMedium, vertical = 0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // finalRow is read through the derived state, so a change in what the factory reads
            // rebuilds the item list. CardPageItemContent returns a lambda that is called at once
            // with the item scope and the row.
            items(cardUiData.value.finalRow) {
                CardPageItemContent(cardUiData, showFilter, change)(this, it)
            }
        }

        // Overlays the top end corner of the list while showFilter is true; the padding arguments
        // are start, top and end.
        AnimatedVisibility(
            visible = showFilter.value,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(0.dp, gapSmallPlus, paddingMedium)
        ) {
            Column {
                for (i in filterList.indices) {
                    // Each button passes its index and the panel switch to CardPageFilterSelect
                    // and runs the returned action on click.
                    EffectButton(
                        onClick = {
                            CardPageFilterSelect(i, showFilter)()
                        },
                        clickGap = 200
                    ) {
                        FilterItemContent(i)
                    }
                }
            }
        }

    }

    // The prompt says that copies a card gets after it reaches full stars can be traded, 10 normal
    // or 2 rare for one rare pack ticket. Confirming clears change before setting changing, so
    // this prompt closes as the exchange dialog opens.
    GameAlertDialog(
        switch = change,
        title = "多余卡牌兑换",
        content = "卡牌满星后溢出的卡牌，每10张普通卡牌/每2张稀有卡牌，可以兑换1张稀有卡包券",
        confirm = {
            change.value = false
            changing.value = true
        }
    )

    ChangingCardDialog(switch = changing)

}

@Composable
fun UsingCardTitle(using: List<Card>, showFilter: MutableState<Boolean>) {
    // A flow giving the number of cards that may be in use; it is collected below, and 0 shows
    // until its first value arrives.
    val canUseCardNum = UnlockManager.getCanUseCardNum()
    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = Modifier.fillMaxWidth()
    ) {
        Image(
            painter = painterResource(id = R.drawable.common_ban1),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(gameLabelHeight),
            contentScale = ContentScale.FillBounds
        )
        // Shows the in-use count over the limit; for example, 3 cards with a limit of 5 gives 3/5.
        Text(
            text = "使用中：${using.size}/${canUseCardNum.collectAsState(initial = 0).value}",
            modifier = Modifier.padding(
                start = paddingHuge,
                end = 0.dp,
                bottom = paddingSmallPlus
            ),
            style = MaterialTheme.typography.h3
        )
        // Flips the showFilter state that CardPage reads to show or hide its filter panel.
        EffectButton(
            onClick = {
                showFilter.value = !showFilter.value
            },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(start = 0.dp, top = paddingSmall, end = paddingHuge)
        ) {
            CardPageIcon()
        }
    }
}

@Composable
fun NotUsingCardTitle(notUsingNum: Int, num: Int) {
    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = Modifier.fillMaxWidth()
    ) {
        Image(
            painter = painterResource(id = R.drawable.common_ban1),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(gameLabelHeight),
            contentScale = ContentScale.FillBounds
        )
        // Shows the obtained count over the total, in the form obtained/total.
        Text(
            text = "已获得：$notUsingNum/$num",
            modifier = Modifier.padding(
                start = paddingHuge,
                end = 0.dp,
                bottom = paddingSmallPlus
            ),
            style = MaterialTheme.typography.h3
        )

    }
}

@Composable
fun NotHaveCardTitle(notHaveNum: Int, num: Int) {
    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = Modifier.fillMaxWidth()
    ) {
        Image(
            painter = painterResource(id = R.drawable.common_ban1),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(gameLabelHeight),
            contentScale = ContentScale.FillBounds
        )
        // Shows only the count of cards not yet obtained, with no total.
        Text(
            text = "未获得：$notHaveNum",
            modifier = Modifier.padding(
                start = paddingHuge,
                end = 0.dp,
                bottom = paddingSmallPlus
            ),
            style = MaterialTheme.typography.h3
        )

    }
}

@Composable
fun SingleCardBack(cardGetter: () -> Card) {
    val card = cardGetter.invoke()
    // Special cards take the boss back whatever their rarity. Otherwise rare 0 gives the normal
    // back and any other rare value the rare back.
    val imageId =
        if (card.isSpecial) R.drawable.card_boss_back else if (card.rare == 0) R.drawable.card_frame_back
        else R.drawable.card_rare_frame_back
    Image(
        painter = painterResource(imageId),
        contentDescription = card.name,
        modifier = Modifier
            .size(cardWidth, cardHeight)
            .padding(horizontal = paddingSmall),
        contentScale = ContentScale.FillBounds
    )
}

@Composable
fun SingleCard(
    modifier: Modifier = Modifier,
    showBar: Boolean = true,
    cardGetter: () -> Card
) {
    val card = cardGetter.invoke()
    // This scope is tied to the card's composition, so a click coroutine that is still running is
    // cancelled when the card leaves composition.
    val scope = rememberCoroutineScope()
    // The card read at composition is the one passed to onSingleCardClick, which runs on
    // gameDispatcher.
    EffectButton(
        onClick = {
            scope.launch(gameDispatcher) {
                onSingleCardClick(card)
            }
        }
    ) {
        Column(
            modifier = modifier
                .size(cardWidth, cardHeight)
                .padding(horizontal = paddingSmall),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //整个卡片背景
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The frame follows the same order as SingleCardBack: special first, then rare 0,
                // then any other rarity.
                Image(
                    painter = rememberImagePainter(
                        if (card.isSpecial) {
                            R.drawable.card_boss
                        } else if (card.rare == 0) {
                            R.drawable.card_frame
                        } else {
                            R.drawable.card_rare_frame
                        }
                    ),
                    contentDescription = card.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                //卡图以外的内容
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.size(padding1))
                    //卡片标题
                    Text(
                        text = card.name,
                        color = Color.Black,
                        style = MaterialTheme.typography.h6
                    )

                    CardStars(card)
                    Spacer(modifier = Modifier.size(padding1))
                    //卡图
                    Image(
                        painter = painterResource(id = getImageResourceDrawable(card.icon)),
                        contentDescription = card.name,
                        modifier = Modifier
                            .size(cardImageWidth, cardImageHeight)
                            .clip(RoundedCornerShape(padding1)),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.size(paddingSmallPlus))
                    // The skill is looked up by the card's skill id on each recomposition, and
                    // getRealDesc supplies the text shown on the face.
                    val skill = Repository.gameCore.getSkillById(card.cardSkill)
                    val realDesc = skill.getRealDesc()
                    //卡牌的技能描述
                    Text(
                        text = realDesc,
                        color = Color.Black,
                        style = MaterialTheme.typography.body1,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = paddingMedium)
                    )

                }
            }
            Spacer(
                modifier = Modifier.size(paddingTiny)
            )
            if (showBar) {
                // Both counts are scaled by 100, so the bar keeps the count to cost ratio. For
                // example, count 3 and cost 5 give 300 of 500, a 60 percent bar.
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    //下方经验条
                    GameBar(
                        modifier = Modifier.height(expBarHeight),
                        current = card.count * 100,
                        max = card.cost * 100
                    )
                    //经验条满后的提示
                    if (card.count >= card.cost && card.level < card.levelLimit) {
                        // The upgrade marker appears once count reaches cost, such as 5 of 5, but
                        // only while level is below levelLimit, so a card at its limit shows a
                        // full bar without it.
                        Image(
                            painter = painterResource(id = R.drawable.card_up),
                            contentDescription = card.name,
                            modifier = Modifier
                                .size(expBarHeight)
                                .scale(1.2f)
                        )
                    }
                }
            } else {
                // Same height as the bar, so the weighted face above keeps the same size whether
                // or not the bar is shown.
                Spacer(modifier = Modifier.size(expBarHeight))
            }

        }
    }

}

@Composable
fun CardStars(
    card: Card,
    noSpace: Boolean = false
) {
    //卡牌的星数
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each star stands for two levels. Integer division drops an odd last level, so a
        // levelLimit of 5 gives 2 stars, and a limit of 0 or 1 gives none.
        for (i in 0 until card.levelLimit / 2) {
            // Star i is card_star2 when level is exactly 2i+1, card_star1 when level is at least
            // 2i+2, and card_star3 otherwise. With levelLimit 10 and level 3, star 0 is star1,
            // star 1 is star2, and stars 2 to 4 are star3.
            if (card.level == 2 * i + 1) {
                Image(
                    painter = painterResource(id = R.drawable.card_star2),
                    contentDescription = "星级",
                    modifier = Modifier.size(cardStarSize)
                )
            } else if (card.level > 2 * i) {
                Image(
                    painter = painterResource(id = R.drawable.card_star1),
                    contentDescription = "星级",
                    modifier = Modifier.size(cardStarSize)
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.card_star3),
                    contentDescription = "星级",
                    modifier = Modifier.size(cardStarSize)
                )
            }
            // Spacing follows every star, the last one included, unless noSpace is set.
            if (!noSpace) {
                Spacer(modifier = Modifier.size(paddingSmall))
            }
        }

    }
}
