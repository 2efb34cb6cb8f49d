/*
 * Shows every subject from Repository.subjects in a three-column scrolling grid, each drawn by
 * OneSubject as a tappable card. Tapping a card writes that subject into
 * Dialogs.subjectContentDialog. Each card layers a frame, the subject icon and a level badge.
 * Below them it can add an experience bar, driven by a stored value read per subject, and the
 * subject name.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource

import com.brirera.core.model.talent.Subject
import com.brirera.game.R
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.common.GameBar
import com.brirera.game.screen.common.ItemSize
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.subjectBarHeight
import com.brirera.game.ui.theme.subjectBarWidth
import com.brirera.game.util.getImageResourceDrawable

@Composable
fun SubjectTab() {
    val subjects = Repository.subjects
    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize().padding(horizontal = paddingMedium)) {
        // Items are built by index over the list's size, so an empty subject list simply yields an
        // empty grid.
        items(subjects.size) {
            OneSubject(subjects[it])
        }
    }
}

/**
 * Size, bar and name can be switched per call site; the grid uses the defaults, so every grid card
 * shows both bar and name.
 */
@Composable
fun OneSubject(
    subject: Subject,
    size: ItemSize = ItemSize.LargePlus,
    showBar: Boolean = true,
    showName: Boolean = true,
) {
    EffectButton(Modifier.padding(vertical = paddingLarge), onClick = {
        Dialogs.subjectContentDialog.value = subject
    }) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // The Box stacks children in order: the frame at frameSize sits underneath, the icon
            // at itemSize is drawn over it, and the badge goes on top.
            Box(contentAlignment = Alignment.Center) {
                Image(painter = painterResource(id = R.drawable.talent_frame1), contentDescription = subject.name, modifier = Modifier.size(size.frameSize))
                Image(painter = painterResource(id = getImageResourceDrawable(subject.icon)), contentDescription = subject.name, modifier = Modifier.size(size.itemSize))
                // The badge is half of itemSize tall and pinned to the top-start corner; scale
                // enlarges only the drawing, not its layout size, so it can spill past that
                // corner.
                Image(
                    painter = painterResource(id = getImageResourceDrawable(subject.levelIcon)),
                    contentDescription = subject.name,
                    Modifier.height(size.itemSize/2).align(Alignment.TopStart).scale(1.5f)
                )
            }
            if (showBar) {
                Spacer(Modifier.size(paddingSmall))
                // The key uses mainId, so subjects sharing a mainId read the same stored value;
                // until the flow emits, the bar is computed from 0L.
                val levelExpDone = getLongFlowByKey(key = "key_subject_level_${subject.mainId}").collectAsState(initial = 0L).value
                // Both values are multiplied by 100, which keeps their ratio: 3 of 10 becomes 300
                // of 1000.
                GameBar(Modifier.size(subjectBarWidth, subjectBarHeight), subject.getExpOnCurrentLevel(levelExpDone).toInt()*100, subject.exp*100)
            }
            if (showName) {
                Text(text = subject.name, style = MaterialTheme.typography.h2)
            }
        }
    }
}
