/*
 * Shows an end-of-game award dialog driven by one shared nullable award state. The dialog is
 * composed while the state holds an award, and setting it back to null, by dismissing or by the
 * exit button, removes it on the next recomposition. GameWinDialog wraps GameWinView in
 * CommonDialog; the view stacks a fixed message, the award lists and a bottom exit row.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.brirera.game.logic.award.Award
import com.brirera.game.screen.common.GameButton
import com.brirera.game.ui.theme.paddingHuge

/**
 * 奖励对话框
 *
 * @param result 奖励
 */
@Composable
fun GameWinDialog(result: MutableState<Award?>) {
    if (result.value != null) {
        // Dismissal clears the shared state, so the check above turns false and the dialog is no
        // longer composed.
        CommonDialog(
            title = "恭喜通关",
            onDismissRequest = {
                result.value = null
            },
            content = {
                Column(
                    Modifier.fillMaxSize(),
                    Arrangement.Top,
                    Alignment.CenterHorizontally
                ) {
                    GameWinView(result = result)
                }
            }
        )
    }
}

@Composable
fun GameWinView(result: MutableState<Award?>) {
    Column(
        Modifier.fillMaxSize(),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.size(paddingHuge))
        Text("恭喜你在退休前成功搞垮了全部50家公司", style = MaterialTheme.typography.h3)
        // The view checks for null again rather than relying on its caller; the !! reads below
        // depend on this check.
        if (result.value != null) {
            if (!result.value!!.isEmpty()) {
                // Both lists take weight 1f, so they split the height left between the message and
                // the button row equally.
                TcgCardAwardList(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    award = result.value!!
                )
                AwardPackageList(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    award = result.value!!
                )
            } else {
                // With an empty or null award, this weighted spacer takes the free height so the
                // exit row stays at the bottom.
                Spacer(Modifier.weight(1f))
            }
        } else {
            Spacer(Modifier.weight(1f))
        }
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.SpaceEvenly,
            Alignment.Bottom
        ) {
            // Exiting clears the same state that dismissal clears.
            GameButton(text = "退出", onClick = {
                result.value = null
            })
        }
    }
}
