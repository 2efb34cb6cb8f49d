/*
 * Shows a dismissible dialog summarising a finished study session, with one row per subject the
 * study covers. The caller's state holds the study plus a parallel list of experience gained per
 * subject; setting that state to null closes the dialog. Each row reads the subject's total stored
 * experience from the datastore. It compares that total with the experience just gained to show a
 * level-up arrow, an experience bar and the gain.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.core.model.talent.Study
import com.brirera.game.R
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.GameBar
import com.brirera.game.ui.theme.expBarHeight
import com.brirera.game.ui.theme.imageLargePlus
import com.brirera.game.ui.theme.imageLargePlusFrame
import com.brirera.game.ui.theme.imageSmallPlus
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.getImageResourceDrawable

@Composable
fun StudyResultDialog(selectedStudy: MutableState<Pair<Study, List<Int>>?>) {
    selectedStudy.value?.apply {
        val study = first
        val expNum = second

        // Closing sets the shared state to null, so the next recomposition skips the apply block
        // and the dialog disappears.
        CommonDialog("培训完成", showClose = true, onDismissRequest = { selectedStudy.value = null }) {
            Column(
                Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // expNum is read by the same index as subjectType, so it must have at least as
                // many entries or this throws IndexOutOfBoundsException.
                study.subjectType.forEachIndexed { index, it ->
                    StudyResultRow(study, it, expNum[index])
                    Spacer(Modifier.size(paddingMedium))
                }

                // The weighted spacer takes the leftover height, keeping the rows packed at the
                // top.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun StudyResultRow(study: Study, subjectMainId: Int, gainedExp: Int) {
    // The !! throws if no subject in Repository.subjects has this mainId.
    val subject = Repository.subjects.firstOrNull { it.mainId == subjectMainId }!!

    val subjectExpDataStoreKey = "key_subject_level_${subject.mainId}"
    // The initial value 0L is shown until the datastore flow emits the stored total for this
    // subject's key.
    val allExp = getLongFlowByKey(subjectExpDataStoreKey).collectAsState(0L).value
    val currentLevel = subject.level
    // Before the gained experience the subject may have been one level lower
    val oldLevelSubject = if (allExp % subject.exp - gainedExp < 0 && currentLevel > 1 && currentLevel < 50) {
        Repository.gameCore.getSubjectByMainIdAndLevel(subject.mainId, currentLevel - 1)
    } else {
        subject
    }

    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = paddingSmall)
            .padding(horizontal = paddingLarge),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Box stacks its children, so the frame is drawn first and the subject icon is drawn
        // over it.
        Box(contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(R.drawable.talent_frame1),
                contentDescription = study.name,
                modifier = Modifier.size(imageLargePlusFrame)
            )
            Image(
                painter = painterResource(getImageResourceDrawable(subject.icon)),
                contentDescription = study.name,
                modifier = Modifier.size(imageLargePlus)
            )
        }
        Spacer(Modifier.size(paddingSmall))
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // 科目
            Text(subject.getFullMarksText(), style = MaterialTheme.typography.h2)

            // 等级
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The old level icon and arrow appear only when the lookback above picked a
                // different level.
                if (oldLevelSubject.level != subject.level) {
                    Image(
                        painter = painterResource(getImageResourceDrawable(oldLevelSubject.levelIcon)),
                        contentDescription = "${oldLevelSubject.name} 等级${oldLevelSubject.level}",
                        modifier = Modifier.height(imageSmallPlus),
                        contentScale = ContentScale.FillHeight,
                    )
                    Text("->", style = MaterialTheme.typography.h3)
                }
                Image(
                    painter = painterResource(getImageResourceDrawable(subject.levelIcon)),
                    contentDescription = "${subject.name} 等级${subject.level}",
                    modifier = Modifier.height(imageSmallPlus),
                    contentScale = ContentScale.FillHeight,
                )
            }
            // 经验
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Both progress and maximum are multiplied by 100, so the bar's integer values
                // keep two decimal places. For example, 12.345 becomes 1234 out of exp*100.
                GameBar(
                    Modifier.height(expBarHeight).weight(1f),
                    (subject.getExpOnCurrentLevel(allExp) * 100).toInt(),
                    subject.exp * 100,
                )
                Spacer(Modifier.size(paddingSmall))
                // Shows the gain from this session, not the stored total.
                Text("经验+$gainedExp", style = MaterialTheme.typography.h4)
            }
        }
        Spacer(Modifier.size(paddingSmall))
    }
}
