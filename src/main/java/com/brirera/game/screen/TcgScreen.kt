/*
 * Shows the trading-card collection screen. TcgScreen loads the owned cards into local state on
 * the game dispatcher and shows collection progress. It shows the unfiltered collection or a
 * filtered tab, depending on which predicate from tcgFilterList is held in Repository.tcgFilter.
 * Selling runs as a chain of state flags: the sell button opens a confirm dialog, and confirming
 * hands off to the selling dialog. SingleTcgCard builds one card face by stacking art, frame,
 * name, type and an optional badge in a Box.
 */
package com.brirera.game.screen

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.brirera.core.model.tcg.TcgCard
import com.brirera.core.util.percentValueToDotWithOneDigits
import com.brirera.game.R
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.CostMoneyView
import com.brirera.game.screen.common.CurrentPlayerMoneyView
import com.brirera.game.screen.common.GameAlertDialog
import com.brirera.game.screen.common.GameBackground
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.screen.common.SellingTcgCardDialog
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.gapLarge
import com.brirera.game.ui.theme.cardSmallHeight
import com.brirera.game.ui.theme.cardSmallWidth
import com.brirera.game.ui.theme.cardTcgHeight
import com.brirera.game.ui.theme.cardTcgWidth
import com.brirera.game.ui.theme.cardTcgImageHeight
import com.brirera.game.ui.theme.cardTcgImageSmallHeight
import com.brirera.game.ui.theme.cardTcgImageSmallWidth
import com.brirera.game.ui.theme.cardTcgImageWidth
import com.brirera.game.ui.theme.healTextColor
import com.brirera.game.ui.theme.imageSmallPlus
import com.brirera.game.ui.theme.moneySize
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingHugeLite
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.ui.theme.smallTcgCardImageGap
import com.brirera.game.ui.theme.smallTcgCardNameGap
import com.brirera.game.ui.theme.tcgCardImageGap
import com.brirera.game.ui.theme.tcgCardNameGap
import com.brirera.game.ui.theme.tcgNewCardGap
import com.brirera.game.util.getImageResourceDrawable
import kotlinx.coroutines.withContext

/**
 * Pairs each filter label with a card predicate. The screen checks which tab to show by equality
 * against the first entry's lambda. Lambdas compare by identity, so only that first instance
 * selects the progress view; the second entry, which also accepts every card, is a separate
 * instance and goes through the filtered tab. The type-name entries need an exact string match on
 * typeName.
 */
val tcgFilterList = listOf<Pair<String, (TcgCard) -> Boolean>>(
    "集卡进度" to { _: TcgCard -> true },
    "全部卡" to { _: TcgCard -> true },
    "N卡" to TcgTypeOneFilter,
    "R卡" to TcgTypeTwoFilter,
    "SR卡" to TcgTypeThreeFilter,
    "UR卡" to TcgTypeFourFilter,
    "SE卡" to TcgTypeFiveFilter,
    "UL卡" to TcgTypeSixFilter,
    "HR卡" to TcgTypeSevenFilter,
    "NPR卡" to TcgTypeEightFilter,
    "英雄卡" to { card: TcgCard -> card.typeName == "英雄" },
    "邪灵卡" to { card: TcgCard -> card.typeName == "邪灵" },
    "魔法卡" to { card: TcgCard -> card.typeName == "魔法" },
    "结界卡" to { card: TcgCard -> card.typeName == "结界" },
    "场地卡" to { card: TcgCard -> card.typeName == "场地" },
)

/**
 * The four remembered states live for as long as this screen stays in composition. sellAll and
 * selling drive the two dialogs, and showFilter drives both the label and the filter panel. cards
 * holds the list that loadTcgCards fills.
 */
@Composable
fun TcgScreen(onBackPressedDispatcher: OnBackPressedDispatcher) {
    val sellAll = remember {
        mutableStateOf(false)
    }
    val selling = remember {
        mutableStateOf(false)
    }
    val showFilter = remember {
        mutableStateOf(false)
    }
    val cards = remember {
        mutableStateOf(listOf<TcgCard>())
    }

    // Keyed on the repository's card count, so the load runs again only when that size changes. A
    // change that keeps the size the same does not reload the list.
    LaunchedEffect(
        Repository.tcgCards.size
    ) {
        // Switches to gameDispatcher so that loading the cards happens off the composition thread.
        // Only the state write then drives recomposition.
        withContext(gameDispatcher) {
            loadTcgCards(cards)
        }
    }

    GameBackground(onBackPressedDispatcher) {
        Column(
            Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            CurrentPlayerMoneyView(Modifier.align(Alignment.Start))
            // The progress is owned cards divided by the size of the whole card pool, computed as
            // a double. For example, 12 owned of a 120-card pool gives 0.1 before formatting. The
            // trailing lambda is empty, so the label reacts to showFilter only.
            GameLabel(
                "集卡进度：${(cards.value.size.toDouble() / Repository.gameCore.tcgCardPool.size).percentValueToDotWithOneDigits()}",
                showFilter,
            ) {
            }
            // weight(1f) gives this box all the height the column has left, which keeps the sell
            // and buy row pinned near the bottom.
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The reference comparison described at tcgFilterList decides this branch. Any
                // other selected predicate is passed to TcgCardTab.
                if (Repository.tcgFilter.value == tcgFilterList.first().second) {
                    AllTcgTab(cards)
                } else {
                    TcgCardTab(Repository.tcgFilter.value)
                }
            }

            Spacer(Modifier.height(paddingSmall))
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // 出售
                Column(
                    Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Uses the same moneySize height as the cost view in the buy column, so both
                    // buttons line up.
                    Box(modifier = Modifier.height(moneySize), contentAlignment = Alignment.Center) {
                        Text(
                            text = "出售所有重复卡片",
                            style = MaterialTheme.typography.h5,
                        )
                    }
                    // Only raises the flag here. The actual sale waits until the confirm dialog
                    // below is accepted.
                    GameButton(
                        text = "出售",
                        style = ButtonStyle.RectBlue,
                        onClick = { sellAll.value = true }
                    )
                }

                Column(
                    Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The price shown is always that of the first entry in tcgCardTypePool,
                    // whatever filter is selected.
                    CostMoneyView(cost = Repository.gameCore.tcgCardTypePool.first().price)
                    GameButton(
                        text = "买卡",
                        style = ButtonStyle.RectGreen,
                        onClick = buyTcgCardsAction
                    )

                }

            }
            Spacer(Modifier.height(paddingMedium))

        }
        // Comes after the column inside GameBackground, so it draws on top of it in the top-end
        // corner. The panel gets the same showFilter state, which lets it close itself.
        AnimatedVisibility(
            showFilter.value, modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = gapLarge, end = paddingLarge)
        ) {
            TcgFilterContent(showFilter)
        }
    }

    // This dialog's confirm callback clears sellAll before it sets selling. That order closes the
    // confirmation before the selling dialog opens.
    GameAlertDialog(
        switch = sellAll,
        title = "一键出售",
        content = "一键出售会出售所有重复卡片",
    ) {
        sellAll.value = false
        selling.value = true
    }

    // Shown whenever selling is true. Nothing else on this screen clears that flag.
    SellingTcgCardDialog(selling)

}

/**
 * Reads the list through cardsGetter and filters it again on every recomposition. The result is
 * not cached.
 */
@Composable
fun TcgCardsView(
    modifier: Modifier,
    cardFilter: (TcgCard) -> Boolean,
    cardsGetter: () -> List<TcgCard>

) {
    val cards = cardsGetter().filter(cardFilter)

    // If the filter leaves no cards, a prompt to buy takes the grid's place. It uses the caller's
    // modifier, so it sits where the grid would have been.
    if (cards.isEmpty()) {
        Text(
            text = "暂无卡牌，请点击下方购买按钮，开始收集",
            style = MaterialTheme.typography.h3,
            modifier = modifier.padding(horizontal = paddingMedium, vertical = 0.dp)
        )
    } else {
        // The grid has a fixed three columns. Nine cards, for example, make three full rows.
        LazyVerticalGrid(
            GridCells.Fixed(3),
            modifier,
            contentPadding = PaddingValues(paddingMedium),
        ) {
            // Items are addressed by index, and each cell gets the whole filtered list plus its
            // position rather than a single card.
            items(
                cards.size,

                ) {
                TcgCardsViewItem(cards, it)
            }
        }
    }

}


/**
 * Draws the shared card back at the small card size only.
 */
@Composable
fun SingleTcgCardBack() {
    Image(
        painter = painterResource(R.drawable.tcg_frame_back),
        modifier = Modifier.size(cardSmallWidth, cardSmallHeight),
        contentDescription = ""
    )
}

/**
 * isSmall switches every size, gap and text style between two sets. isNew adds a badge over the
 * card.
 */
@Composable
fun SingleTcgCard(isSmall: Boolean = false, isNew: Boolean = false, cardGetter: () -> TcgCard) {
    val card: TcgCard = cardGetter()

    // The outer size is fixed. The Box below takes whatever height the spacer and the count text
    // leave over.
    Column(
        Modifier.size(
            width = if (isSmall) cardSmallWidth else cardTcgWidth,
            height = if (isSmall) cardSmallHeight else cardTcgHeight,
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Pushes the art down so that it sits inside the window of the frame drawn over
                // it.
                Spacer(
                    Modifier.size(
                        if (isSmall) smallTcgCardImageGap else tcgCardImageGap
                    )
                )
                // Crop fills the fixed art area without changing its aspect ratio. The clip rounds
                // the corners under the frame.
                Image(
                    painter = painterResource(getImageResourceDrawable(card.pic)),
                    contentDescription = card.name,
                    modifier = Modifier
                        .size(
                            width = if (isSmall) cardTcgImageSmallWidth else cardTcgImageWidth,
                            height = if (isSmall) cardTcgImageSmallHeight else cardTcgImageHeight,
                        )
                        .clip(RoundedCornerShape(paddingTiny)),
                    contentScale = ContentScale.Crop,
                )
            }
            // The frame resource is chosen from card.type, so a card of type 3 looks up
            // "tcg_frame3". It is drawn after the art so that it covers it, and FillBounds
            // stretches it to the full card.
            Image(
                painter = painterResource(getImageResourceDrawable("tcg_frame${card.type}")),
                contentDescription = card.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Drawn after the frame, so the name appears on top of it.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = if (isSmall) smallTcgCardNameGap else tcgCardNameGap),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    card.name,
                    style = MaterialTheme.typography.body1,
                    color = healTextColor,
                )
            }

            // The bottom padding keeps the type name inside the frame's lower band.
            Column(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = if (isSmall) paddingHugeLite else paddingHuge),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                    card.typeName,
                    style = if (isSmall) MaterialTheme.typography.h5 else MaterialTheme.typography.h4,
                    color = healTextColor,
                )
            }

            // The badge is drawn last, so it sits above every other layer at the top-start corner.
            if (isNew) {
                Image(
                    painter = painterResource(R.drawable.common_new),
                    contentDescription = "新卡",
                    modifier = Modifier
                        .padding(start = paddingTiny, top = tcgNewCardGap)
                        .size(imageSmallPlus),
                    contentScale = ContentScale.FillBounds
                )
            }
        }

        Spacer(Modifier.size(paddingTiny))
        // Small cards leave out the owned count, so only full-size cards show how many copies the
        // player has.
        if (!isSmall) {
            Text(
                text = "x${card.count}张",
                style = MaterialTheme.typography.h5,
            )
        }
    }
}
