/*
 * Shows a ranked list of card records that is fetched once from RetrofitModel. CardRankScreen
 * keeps the list in Compose state and loads it in a LaunchedEffect. It passes each entry to
 * SingleCardRecord together with its 1-based position. If the fetch fails, the list stays empty,
 * the error is logged and a toast is shown.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource

import com.brirera.core.util.percentValueToDotWithOneDigits
import com.brirera.game.R
import com.brirera.game.api.RetrofitModel
import com.brirera.game.cloud.loginsdk.UserIconLevelName
import com.brirera.game.model.CardRecord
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
fun CardRankScreen(onBackPressedDispatcher: OnBackPressedDispatcher) {
    // remember keeps the list across recompositions. It starts empty, so the LazyColumn shows no
    // rows until the fetch assigns a result.
    val records = remember { mutableStateOf(emptyList<CardRecord>()) }
    // The Unit key means recomposition does not restart the fetch; it runs again only if the
    // screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        try {
            records.value = RetrofitModel.getCardRecords()
        } catch (e: Exception) {
            // On failure records.value is never assigned, so whatever list was already held stays
            // on screen.
            Timber.e(e)
            toast("数据拉取异常，请稍后再试")
        }
    }
    GameBackground(
        onBackPressedDispatcher,
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(backIconSize))
                GameLabel(title = "集卡排行榜") {
                }
                Spacer(modifier = Modifier.size(paddingSmall))
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Reading records.value here subscribes the list to the state, so assigning a
                    // new list recomposes the rows. Rank is index + 1, so index 0 becomes rank 1.
                    items(records.value.size) { index ->
                        SingleCardRecord(records.value[index], index + 1)
                        Spacer(modifier = Modifier.size(paddingMedium))
                    }
                }
            }
        }
    )
}

@Composable
fun SingleCardRecord(cardRecord: CardRecord, rank: Int) {
    // Modifier order matters here: the first padding insets the card from the screen edges, clip
    // and background then fill only the inset area, and the last padding spaces the content inside
    // the card.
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
            // Only ranks 1 to 3 get their own badge. Every higher rank shares rank_4; for example,
            // rank 12 uses rank_4 with "12" drawn on it.
            val rankIcon = when (rank) {
                1 -> R.drawable.rank_1
                2 -> R.drawable.rank_2
                3 -> R.drawable.rank_3
                else -> R.drawable.rank_4
            }
            Image(
                painter = painterResource(id = rankIcon),
                contentDescription = "",
                modifier = Modifier.size(imageLarge)
            )
            // Box stacks its children, so the number is drawn centred on top of the badge image.
            Text(text = rank.toString(), style = MaterialTheme.typography.h3)
        }

        Spacer(modifier = Modifier.size(paddingSmall))
        // take(9) keeps at most the first nine characters of the name; shorter names pass through
        // unchanged.
        UserIconLevelName(picUrl = cardRecord.picUrl, name = "Lv.${cardRecord.level} ${cardRecord.name.take(9)}")
        Spacer(modifier = Modifier.size(paddingMedium))
        // weight(1f) gives the progress text all the row width left after the fixed-size items,
        // which pushes the trailing spacer to the end.
        Text(
            text = "进度：${cardRecord.progress.percentValueToDotWithOneDigits()}",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.h4
        )
        Spacer(modifier = Modifier.size(paddingSmall))
    }
}
