/*
 * Shows a ranking list of game records that is fetched once from the network. GameRankScreen keeps
 * the list in remembered state, loads it inside a LaunchedEffect, and renders one SingleGameRecord
 * per entry, passing the entry's 1-based position as its rank. The list starts empty and stays
 * empty if the fetch fails.
 */
package com.brirera.game.screen.rank

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.res.painterResource

import com.brirera.game.R
import com.brirera.game.api.RetrofitModel
import com.brirera.game.cloud.loginsdk.UserIconLevelName
import com.brirera.game.model.GameRecord
import com.brirera.game.screen.common.GameBackground
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.ui.theme.b15
import com.brirera.game.ui.theme.backIconSize
import com.brirera.game.ui.theme.imageLarge
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.toast

import timber.log.Timber

@Composable
fun GameRankScreen(onBackPressedDispatcher: OnBackPressedDispatcher) {
    // Starting with an empty list means zero rows are drawn until the fetch returns, and remember
    // keeps the list across recompositions.
    val mRank = remember {
        mutableStateOf(listOf<GameRecord>())
    }
    // Keyed on Unit, so the fetch runs once when the screen enters composition rather than on
    // every recomposition; assigning the value recomposes the list.
    LaunchedEffect(Unit) {
        try {
            mRank.value = RetrofitModel.getGameRecords()
        } catch (e: Exception) {
            // On any exception the list keeps its previous (empty) value, the error is logged, and
            // a toast tells the user that fetching the data failed and to try again later.
            Timber.e(e)
            toast("数据拉取异常，请稍后再试")
        }
    }
    GameBackground(onBackPressedDispatcher) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.size(backIconSize))
            GameLabel(title = "通关排行榜") {}
            Spacer(modifier = Modifier.size(paddingSmall))
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Rows follow the order returned by getGameRecords, with no sorting here; rank is
                // index + 1, so index 0 is shown as rank 1.
                items(mRank.value.size) { index ->
                    SingleGameRecord(mRank.value[index], index + 1)
                    Spacer(modifier = Modifier.size(paddingMedium))
                }
            }

        }
    }
}

@Composable
fun SingleGameRecord(gameRecord: GameRecord, rank: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingLarge)
            .clip(RoundedCornerShape(paddingSmall))
            .background(b15)
            .padding(paddingSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(contentAlignment = Alignment.Center) {
            // Ranks 1 to 3 each get their own drawable, and every other rank uses rank_4. The Box
            // centers the rank number on top of that image.
            val background = when (rank) {
                1 -> R.drawable.rank_1
                2 -> R.drawable.rank_2
                3 -> R.drawable.rank_3
                else -> R.drawable.rank_4
            }
            Image(
                painter = painterResource(background),
                contentDescription = "",
                modifier = Modifier.size(imageLarge)
            )
            Text(text = "$rank", style = MaterialTheme.typography.h3)
        }
        Spacer(modifier = Modifier.size(paddingSmall))
        // Only the first nine characters of the name are kept, shown after the level, as in "Lv.12
        // " followed by those characters.
        UserIconLevelName(
            picUrl = gameRecord.picUrl,
            name = "Lv.${gameRecord.level} ${gameRecord.name.take(9)}"
        )
        // A difficult value of 0 shows the normal label with gameLevel unchanged. Any other value
        // shows the hard label with gameLevel minus 50, so a gameLevel of 57 is shown as level 7.
        val level = if (gameRecord.difficult == 0)
            "普通：第${gameRecord.gameLevel}关"
        else
            "困难：第${gameRecord.gameLevel - 50}关"
        Spacer(modifier = Modifier.size(paddingMedium))
        // weight(1F) lets the level text fill the row width left over after the fixed-size items.
        Text(text = level, style = MaterialTheme.typography.h4, modifier = Modifier.weight(1F))
        Spacer(modifier = Modifier.size(paddingSmall))
    }
}
