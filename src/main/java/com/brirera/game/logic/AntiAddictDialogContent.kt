/*
 * Supplies the body of the real-name (anti-addiction) dialog as a composable lambda held by an
 * object. A fixed alertWidth by alertHeight box draws the small-window image stretched over its
 * whole area, and a centred column on top holds the notice text and a single button that starts
 * sign-in and the check.
 */
package com.brirera.game.logic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brirera.game.R
import com.brirera.game.screen.common.GameButton
import com.brirera.game.ui.theme.alertHeight
import com.brirera.game.ui.theme.alertWidth
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingLarge

object AntiAddictDialogContent {
    // 实名认证（防沉迷）弹窗内容
    internal val content: @Composable () -> Unit = {
        Box(
            modifier = Modifier.size(width = alertWidth, height = alertHeight).padding(paddingLarge)
        ) {
            // 背景
            Image (
                painter = painterResource(id = R.drawable.common_window_small),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // 内容
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.padding(horizontal = paddingHuge)
            ) {
                // 弹窗描述
                Spacer(Modifier.size(paddingHuge))
                Text("根据国家法律法规要求，必须完成实名认证后，才可以进入游戏。请点击按钮认证：", style = MaterialTheme.typography.h3)
                // The weighted spacer takes whatever height the text leaves, so the button row
                // sits near the bottom of the box however long the text runs.
                Spacer(Modifier.weight(1f))

                // 弹窗按钮
                Row (
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // This is the same entry that GameApp.verifiedOrShowDialog calls when the
                    // check has not been passed, so tapping it starts sign-in and the check again.
                    GameButton(
                        text = "防沉迷认证",
                        onClick = LoginManager::dealAfterAntiAddict
                    )
                }

                // It matches the top spacer, keeping the button row a paddingHuge gap above the
                // box's bottom edge.
                Spacer(Modifier.size(paddingHuge))
            }
        }
    }
}
