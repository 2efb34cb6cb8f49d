/*
 * Shows a leaderboard of level records. LevelRankScreen fetches the list once through
 * RetrofitModel, holds it in remembered state and renders each entry with SingleLevelRecord in a
 * lazy column. The list index plus one becomes the rank, so rows appear in exactly the order the
 * fetch returns. If the fetch fails, the error is logged, a toast is shown and the list stays
 * empty.
 */
package com.brirera.game.screen.rank

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import com.brirera.game.model.LevelRecord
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
fun LevelRankScreen(onBackPressedDispatcher: OnBackPressedDispatcher) {
    // The list starts empty, so no rows render until the fetch finishes; assigning value triggers
    // recomposition.
    val records = remember { mutableStateOf(emptyList<LevelRecord>()) }
    // Keyed on Unit, the fetch runs once when the screen enters composition and does not run again
    // on recomposition.
    LaunchedEffect(key1 = Unit) {
        try {
            records.value = RetrofitModel.getLevelRecords()
        } catch (e: Exception) {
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
            GameLabel(title = "等级排行榜") {}
            Spacer(modifier = Modifier.size(paddingSmall))
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Items are taken by index so the rank can be derived from position: index 0
                // becomes rank 1.
                items(records.value.size) {
                    SingleLevelRecord(records.value[it], it + 1)
                    Spacer(modifier = Modifier.size(paddingMedium))
                }
            }
        }
    }
}

/**
 * Draws one leaderboard row: a rank badge with the number on top, then the player's icon and a
 * level-and-name label.
 */
@Composable
fun SingleLevelRecord(levelRecord: LevelRecord, rank: Int) {
    // Modifier order matters: the first padding leaves an outer margin, clip and background paint
    // the rounded card, and the last padding insets the content inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingLarge)
            .clip(RoundedCornerShape(paddingSmall))
            .background(b15)
            .padding(paddingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Ranks 1 to 3 each get their own badge; every higher rank shares rank_4, so rank 7 shows
        // "7" over rank_4.
        val iconRes = when (rank) {
            1 -> R.drawable.rank_1
            2 -> R.drawable.rank_2
            3 -> R.drawable.rank_3
            else -> R.drawable.rank_4
        }
        // The Box stacks the rank text centred over the badge image.
        Box(contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier.size(imageLarge)
            )
            Text(text = rank.toString(), style = MaterialTheme.typography.h3)
        }
        Spacer(modifier = Modifier.size(paddingSmall))
        // The name is cut to its first 9 characters, so level 12 with name "ABCDEFGHIJK" shows
        // "Lv.12 ABCDEFGHI"; weight(1f) gives this cell the width left between the spacers.
        UserIconLevelName(
            modifier = Modifier.weight(1f),
            picUrl = levelRecord.picUrl,
            name = "Lv.${levelRecord.level} ${levelRecord.name.take(9)}"
        )
        Spacer(modifier = Modifier.size(paddingSmall))
    }
}
