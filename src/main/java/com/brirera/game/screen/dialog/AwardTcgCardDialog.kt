package com.brirera.game.screen.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.MokoRes
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Repository
import com.brirera.game.screen.SingleTcgCard
import com.brirera.game.screen.SingleTcgCardBack
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.effect.Effects
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.gapMedium
import com.brirera.game.ui.theme.paddingSmall
import com.wajahatkarim.flippable.FlipAnimationType
import com.wajahatkarim.flippable.FlippableController
import com.wajahatkarim.flippable.Flippable

import dev.icerock.moko.resources.compose.painterResource

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Shows the draw-result dialog while show holds an Award, and closes it by setting show back to
 * null.
 */
@Composable
fun AwardTcgCardDialog(show: MutableState<Award?>) {
    val award = show.value

    // A null award composes nothing, so writing null into show both removes the dialog and stops
    // every effect started inside it.
    if (award != null) {
        // Dismissing from outside the dialog and pressing the confirm button both clear show the
        // same way; remember(show) keeps each lambda stable across recompositions.
        val onDismiss = remember(show) { { show.value = null } }
        CommonDialog(title = "抽卡结果", onDismissRequest = onDismiss) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The card list takes the height left over after the spacer and button.
                TcgCardAwardList(Modifier.fillMaxWidth().weight(1f), award)

                Spacer(modifier = Modifier.size(paddingSmall))

                val onConfirm = remember(show) { { show.value = null } }
                GameButton(
                    text = "确定",
                    style = ButtonStyle.RectGreen,
                    onClick = onConfirm
                )
            }

            // The effect is declared after the column, aligned to the top centre of the dialog
            // content.
            Effects.DialogUpgradeEffect(Modifier.align(Alignment.TopCenter).padding(bottom = gapMedium))
        }
    }
}

/**
 * Lays out the award's card ids in two rows: the first three ids in the top row and any later ids
 * in the bottom row, so five ids give three cards on top and two below.
 */
@Composable
fun TcgCardAwardList(
    modifier: Modifier = Modifier,
    award: Award,
) {
    // Until the repository copy arrives this list is empty, so every card starts as not new, and
    // the flags update on the recomposition that follows the load.
    val cards = remember { mutableStateOf(listOf<TcgCard>()) }
    LaunchedEffect(Unit) {
        // The repository is read on gameDispatcher, and the copy is made there; it is loaded once
        // per composition of this list.
        withContext(gameDispatcher) {
            cards.value = Repository.tcgCards.toList()
        }
    }

    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            award.tcgCards.takeIf { it.isNotEmpty() }?.forEachIndexed { index, id ->
                if (index < 3){
                    val card = cards.value.find { card -> card.id == id }
                    // A card is marked new only when it is found in the loaded list and its count
                    // is exactly 1; an id missing from the list is never new.
                    val new = card != null && card.count == 1
                    // The getter is remembered per id and only queries gameCore when the card face
                    // is composed.
                    val getter = remember(id) { { Repository.gameCore.getTcgCardById(id) } }
                    SingleFlipTcgCard(true, new, index, getter)
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // The bottom row keeps the original list indices, so its flip delays continue after
            // the top row's.
            award.tcgCards.takeIf { it.isNotEmpty() }?.forEachIndexed { index, id ->
                if (index >= 3){
                    val card = cards.value.find { card -> card.id == id }
                    val new = card != null && card.count == 1
                    val getter = remember(id) { { Repository.gameCore.getTcgCardById(id) } }
                    // The index is already the list index, so the card at list index 3 flips after
                    // (3+1)*30 = 120 ms, right after the first row.
                    SingleFlipTcgCard(true, new, index, getter)
                }
            }
        }
    }
}

/**
 * Starts face down on an image and turns once to reveal the card after a delay that grows with its
 * index.
 */
@Composable
fun SingleFlipTcgCard(
    isSmall: Boolean = false,
    isNew: Boolean = false,
    index: Int,
    cardGetter: () -> TcgCard,
) {
    // The controller is remembered so recomposition keeps the same controller that the effect
    // flips.
    val flippableController = remember { mutableStateOf(FlippableController()) }

    // Flip each card with a small delay based on its position
    LaunchedEffect(Unit) {
        // Index 0 waits 30 ms and index 2 waits 90 ms, so cards turn left to right.
        delay((index + 1) * 30L)
        flippableController.value.flip()
    }

    // Touch flipping and auto flip are off, so the single flip() call in the effect is what turns
    // the card over, taking 200 ms.
    Flippable(
        frontSide = {
            Image(
                painter = painterResource(MokoRes.drawables.shan_guang),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.size(100.dp)
            )
        },
        backSide = {
            SingleTcgCard(isSmall, isNew, cardGetter)
        },
        flipController = flippableController.value,
        contentAlignment = Alignment.TopCenter,
        flipDurationMs = 200,
        flipOnTouch = false,
        flipEnabled = true,
        autoFlip = false,
        flipAnimationType = FlipAnimationType.HORIZONTAL_CLOCKWISE
    ) {
    }
}

/**
 * Wraps the card back in a composable lambda value that can be passed as content.
 */
val awardTcgCardBackLambda: @Composable () -> Unit = { SingleTcgCardBack() }
