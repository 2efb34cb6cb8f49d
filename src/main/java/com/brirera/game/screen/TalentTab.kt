/*
 * Shows the repository's talents as a scrolling grid of tappable tiles, four per row. TalentTab
 * sorts Repository.talents by mainId and passes each one to OneTalent. OneTalent layers a frame,
 * the talent icon, an optional level badge and an optional lock image inside an EffectButton, with
 * the talent's name below. A tap clears Effects.dialogUpgradeEffectState to null and then sets
 * Dialogs.talentDetailDialog to that talent.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.PaddingValues

import com.brirera.core.model.talent.Talent
import com.brirera.game.R
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.common.ItemSize
import com.brirera.game.screen.common.SkillLevelView
import com.brirera.game.screen.effect.Effects
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.getImageResourceDrawable

@Composable
fun TalentTab() {
    // sortedWith builds a new list on every recomposition. The sort is stable, so talents with
    // equal mainId keep their repository order.
    val allData = Repository.talents.sortedWith(compareBy({ it.mainId }))
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = paddingLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = PaddingValues(bottom = paddingHuge),
        ) {
            // Grid items are keyed only by position, so tile identity follows the sorted index
            // rather than the talent.
            items(allData.size) { index ->
                OneTalent(allData[index])
            }
        }
    }
}

@Composable
fun OneTalent(
    talent: Talent,
    locked: Boolean = false,
) {
    val itemSize = ItemSize.LargePlus
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        EffectButton(
            onClick = {
                Effects.dialogUpgradeEffectState.value = null
                Dialogs.talentDetailDialog.value = talent
            },
        ) {
            // Children are drawn in order, so the icon sits over the frame, and the badge and lock
            // sit over the icon. BottomCenter alignment below implies a box-style scope.
            Image(
                painter = painterResource(R.drawable.talent_frame2),
                contentDescription = talent.name,
                modifier = Modifier.size(itemSize.frameSize),
            )
            Image(
                painter = painterResource(getImageResourceDrawable(talent.icon)),
                contentDescription = talent.name,
                modifier = Modifier.size(itemSize.itemSize),
            )
            // Only level 0 hides the badge; any other value, negative included, shows levelName.
            if (talent.level != 0) {
                SkillLevelView(
                    Modifier.align(Alignment.BottomCenter),
                    talent.levelName,
                    false,
                    itemSize,
                    paddingSmall,
                )
            }
            if (locked) {
                Image(
                    painter = painterResource(R.drawable.common_lock),
                    contentDescription = "",
                    modifier = Modifier.size(itemSize.itemSize),
                )
            }
        }
        Text(text = talent.name, style = MaterialTheme.typography.h4)
        // The spacer after each name separates the grid rows vertically.
        Spacer(Modifier.size(paddingMedium))
    }
}
