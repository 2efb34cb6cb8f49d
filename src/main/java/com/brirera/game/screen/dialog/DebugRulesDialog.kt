/*
 * Shows a debug dialog that lists the level-one rule skills from the game core's talent pool in a
 * three-column grid, each with a detail tap and a learn button. The caller owns the MutableState
 * that controls visibility, and dismissing the dialog sets it to false. Tapping a skill hands it
 * to the shared skill detail dialog state. The learn button teaches the skill to the current
 * company.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brirera.core.logic.identifier.CompanyIdentifier
import com.brirera.core.logic.skill.isRuleSkill
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.skill.SingleSkill
import com.brirera.game.ui.theme.paddingMedium

/**
 * Takes the caller's state itself rather than a plain Boolean, so the dialog can close itself by
 * writing to it.
 */
@Composable
fun DebugRulesDialog(
    show: MutableState<Boolean>
) {
    // While false, nothing is composed. While true, the filtered list is rebuilt on each
    // recomposition.
    if (show.value) {
        // Only the level-one rule skills from the talent pool
        val list = Repository.gameCore
            .talentSkillPool
            .filter { it.isRuleSkill() && it.level == 1 }
        // Keyed on the state object, so the same close lambda is reused across recompositions
        // unless a different state is passed in.
        val onDismiss = remember(show) {
            { show.value = false }
        }
        CommonDialog(
            title = "调试制度",
            onDismissRequest = onDismiss,
            content = {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Fixed three columns, so for example seven skills fill three rows, with one
                    // skill in the last row.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingMedium, 0.dp)
                    ) {
                        items(list.size) { index ->
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The callback replaces the detail dialog's value with a
                                // one-element list holding just this skill.
                                SingleSkill(
                                    skillGetter = {
                                        list[index]
                                    },
                                    callback = {
                                        Dialogs.skillListDetailDialog.value =
                                            listOf(
                                                list[index]
                                            )
                                    }
                                )
                                // Reads company.value when clicked, so the skill goes to whichever
                                // company is current at that moment, with a new CompanyIdentifier
                                // on every click.
                                GameButton(
                                    text = "学习",
                                    onClick = {
                                        Repository.company.value.learnSkill(list[index], CompanyIdentifier())
                                    }
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}
