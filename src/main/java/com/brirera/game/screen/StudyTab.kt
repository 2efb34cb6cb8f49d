package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource

import com.brirera.core.model.talent.Study
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.logic.LevelManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.CostMoneyView
import com.brirera.game.screen.common.GameButton
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.B15
import com.brirera.game.ui.theme.gapMedium
import com.brirera.game.ui.theme.imageHugeLite
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.util.getImageResourceDrawable
import com.brirera.game.util.toast

import kotlinx.coroutines.launch

/**
 * Shows every entry of Repository.studies as a card in a lazy list, with a spacer before each card
 * and an extra gap after the last one.
 */
@Composable
fun StudyTab() {
    val studies = Repository.studies
    Column(
        modifier = Modifier.padding(horizontal = paddingLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(Modifier.fillMaxSize()) {

            // The lambda parameter is the item index. An empty list renders nothing, so no
            // trailing gap appears either.
            items(studies.size) {
                Spacer(modifier = Modifier.size(paddingMedium))
                OneStudy(study = studies[it])

                // Only the last index gets the extra gap. With three studies that is index 2, so
                // the final card keeps room below it.
                if (it == studies.size - 1) {

                    Spacer(modifier = Modifier.size(gapMedium))
                }
            }
        }
    }
}

/**
 * Builds one study card: the icon, then the name and description lines, then the cost and a train
 * button whose enabled state combines level, money and subject checks.
 */
@Composable
fun OneStudy(study: Study) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(paddingSmall))
            .background(B15)
            .padding(vertical = paddingSmall)
            .padding(horizontal = paddingSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = getImageResourceDrawable(study.icon)),
            contentDescription = study.name,
            modifier = Modifier.size(imageHugeLite)
        )
        Spacer(modifier = Modifier.size(paddingSmall))
        // weight(1f) gives this column the width left between the icon and the button column. The
        // fixed imageHugeLite height matches the icon, so the inner SpaceEvenly column spreads the
        // description lines over the icon's height.
        Column(
            Modifier
                .weight(1f)
                .height(imageHugeLite)
                .padding(vertical = paddingTiny),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = study.name, style = MaterialTheme.typography.h3)

            Column(
                Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                // Each comma-separated piece becomes its own line. Text without a comma gives one
                // line, and a trailing comma gives an empty last line.
                for (desc in study.desc.split(",")) {
                    Text(text = desc, style = MaterialTheme.typography.h5)

                }
            }
        }
        Spacer(modifier = Modifier.size(paddingSmall))

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            CostMoneyView(Modifier.align(Alignment.Start), study.cost)

            // Money starts at 0 until the "key_money" flow first emits, so a study with a positive
            // cost shows its button disabled until then.
            val currentMoney by getLongFlowByKey("key_money", 0L).collectAsState(initial = 0L)
            // Example: limit 10 with a level state of 9 gives false.
            val enableByLimit = study.limit <= LevelManager.levelState.value
            // For the first and second subjectType entries, this looks up the subject with that
            // mainId and takes its level. Either one at or below levelRank enables the study. A
            // missing entry or subject counts as 9999. Example: subjectType [3], where subject 3
            // has level 4 and levelRank is 5, gives 4 ≤ 5, so true.
            val enableByLevel = (study.subjectType.getOrNull(0)?.let {
                Repository.subjects.firstOrNull { s -> s.mainId == it }
            }?.level ?: 9999 ) <= study.levelRank || (study.subjectType.getOrNull(1)?.let {
                Repository.subjects.firstOrNull { s -> s.mainId == it }
            }?.level ?: 9999) <= study.levelRank
            Text(text = "可长按", style = MaterialTheme.typography.body1)
            // enabled needs all three checks plus money ≥ cost. The click handler re-checks only
            // the limit and the level to pick a toast.
            GameButton(text = "培训", enabled = enableByLimit && currentMoney >= study.cost && enableByLevel, enableLongClick = true, style = ButtonStyle.RectBlue, onClick = {

                if (!enableByLimit) {
                    // The message includes the required study.limit.
                    toast("需要角色达到"+study.limit + "级才可以学习")
                } else if (!enableByLevel) {
                    // Reached when neither matching subject has a level within study.levelRank.
                    toast("这门课程对于你已经太简单了")
                } else {
                    // Runs on globalScope with gameDispatcher, so Repository.study is not
                    // cancelled when this card leaves composition.
                    GameApp.globalScope.launch (gameDispatcher) {
                        Repository.study(study)

                    }
                }
            })

        }
    }
}
