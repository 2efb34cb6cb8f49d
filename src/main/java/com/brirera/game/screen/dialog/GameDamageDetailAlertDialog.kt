/*
 * Shows a battle's damage details in a dialog whose visibility is held in a caller-owned boolean
 * state: while it is true the dialog is composed, and dismissing it writes false back.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.brirera.core.model.info.BattleInfo
import com.brirera.game.ui.theme.paddingMedium

@Composable
fun GameDamageDetailAlertDialog(
    alertDialog: MutableState<Boolean>,
    battleInfo: BattleInfo,
) {
    // Reading the state here makes this composable recompose when the caller changes it; while
    // false, nothing is emitted.
    if (alertDialog.value)
        // The dialog does not close itself; clearing the shared flag removes it on the next
        // recomposition.
        CommonDialog(
            title = "伤害详情",
            onDismissRequest = {
                alertDialog.value = false
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingMedium)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null damage record or null info both become an empty string, so the dialog
                    // opens with blank text.
                    val damageInfo = battleInfo.damageData?.damageInfo ?: ""
                    // The enclosing column scrolls vertically, so long text stays reachable inside
                    // the dialog.
                    Text(text = damageInfo, style = MaterialTheme.typography.h4)
                }
            },
        )
}
