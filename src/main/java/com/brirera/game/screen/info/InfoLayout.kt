/*
 * Shows the battle log as a scrolling column of text lines. InfoLayout takes the log list from
 * Repository and hands it to BattleInfoLayout, which renders one row per entry. When
 * DebugManager.showAllInfo is on, damage entries become underlined buttons through
 * DamageInfoLayout. Clicking a button stores that entry in shared state and sets a flag that the
 * detail dialog receives. BattleInfoLayout owns both states, and the damage rows only write to
 * them.
 */
package com.brirera.game.screen.info

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import com.brirera.core.model.info.BattleInfo
import com.brirera.core.model.info.BattleInfoType
import com.brirera.game.debug.DebugManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.dialog.GameDamageDetailAlertDialog
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny

@Composable
fun InfoLayout(modifier: Modifier = Modifier) {
    val battleInfo = Repository.battleInfo
    Row(
        modifier
            .fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.size(paddingTiny))
        BattleInfoLayout(Modifier, battleInfo)
    }
}

@Composable
fun BattleInfoLayout(
    modifier: Modifier = Modifier,
    info: List<BattleInfo>,


    ) {
    // One flag and one selected entry serve every row, so only one dialog is composed and it
    // always shows the entry clicked last.
    val alertDialog = remember { mutableStateOf(false) }
    // Placeholder entry with empty content, held until a damage row is clicked.
    val battleInfoState = remember { mutableStateOf(BattleInfo("")) }
    val listState = rememberLazyListState()

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = paddingMedium, vertical = paddingSmall),
        state = listState
    ) {
        // Rows are counted from the list size, and getOrNull renders nothing for an index that is
        // no longer present.
        items(info.size) { index ->
            info.getOrNull(index)?.let { battleInfo ->
                if (battleInfo.type == BattleInfoType.Damage && DebugManager.showAllInfo)
                    DamageInfoLayout(battleInfo, alertDialog, battleInfoState)
                else {
                    Text(
                        battleInfo.content,
                        style = MaterialTheme.typography.h4
                    )
                }
            }
        }
    }

    // Auto-scroll to bottom when new content is added
    LaunchedEffect(info.size) {
        if (info.isNotEmpty()) {
            // With 5 entries this scrolls to index 4. The effect restarts only when the count
            // changes, so replacing an entry without changing the count does not scroll.
            listState.animateScrollToItem(info.size - 1)
        }
    }

    // Receives the same flag the damage rows set to true, along with the entry they selected.
    GameDamageDetailAlertDialog(
        alertDialog,
        battleInfo = battleInfoState.value
    )
}

@Composable
fun DamageInfoLayout(
    battleInfo: BattleInfo,
    alertDialog: MutableState<Boolean>,
    battleInfoState: MutableState<BattleInfo>
) {
    // Sets the flag and the selection in one click, and the parent's dialog reads both on the next
    // recomposition.
    EffectButton(onClick = {
        alertDialog.value = true
        battleInfoState.value = battleInfo
    }) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            val txt = battleInfo.content
            Text(
                txt, style = MaterialTheme.typography.h4.copy(textDecoration = TextDecoration.Underline)
            )
        }
    }
}
