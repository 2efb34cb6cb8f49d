/*
 * Shows a cloud-save dialog while the caller's boolean state is true. On opening it fetches the
 * current cloud save and shows either its upload time or a no-save message, above a red warning
 * and two buttons. Each button only raises a confirmation flag, and the matching GameAlertDialog
 * does the work on GameApp.globalScope. After a successful upload the cloud save is fetched again
 * so the shown time updates. Closing the dialog sets the caller's state to false, which drops all
 * remembered state inside it.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

import com.brirera.game.application.GameApp
import com.brirera.game.cloud.saver.GameSave
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameAlertDialog
import com.brirera.game.screen.common.GameButton
import com.brirera.game.ui.theme.B50
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.timeStamp2Date

import kotlinx.coroutines.launch

@Composable
fun CloudSaverDialog(cloudSaverDialog: MutableState<Boolean>) {
    if (cloudSaverDialog.value) {
        // These flags are remembered inside the if, so they start out false again each time the
        // dialog is reopened.
        val uploadConfirmDialog = remember { mutableStateOf(false) }
        val useConfirmDialog = remember { mutableStateOf(false) }
        CommonDialog("云存档", onDismissRequest = {
            cloudSaverDialog.value = false
        }) {
            // Null covers both "still loading" and "no cloud save", so the no-save text also shows
            // briefly while the fetch is running.
            val cloudSave: MutableState<GameSave?> = remember { mutableStateOf(null) }
            // The key is always true inside this branch, so the fetch runs once each time the
            // dialog enters composition, not on every recomposition.
            LaunchedEffect(cloudSaverDialog.value) {
                cloudSave.value = GameApp.instance.getCloudSave()
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(paddingMedium))
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(paddingSmall))
                        .background(B50)
                        .padding(paddingMedium),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (cloudSave.value != null) {
                        Text(text = "存档上传时间：", style = MaterialTheme.typography.h3)
                        // The non-null assertion relies on the null check just above it.
                        Text(text = timeStamp2Date(cloudSave.value!!.timestamp), style = MaterialTheme.typography.h3)
                    } else {
                        Text(text = "暂无云存档", style = MaterialTheme.typography.h3)
                    }
                }
                Spacer(modifier = Modifier.size(paddingMedium))
                Text(
                    text = "请大家记得周期性上传存档以防万一，另外服务器稳定性一般，极端情况下存在数据丢失风险，请勿随意删除本地存档！！！",
                    color = Color.Red,
                    style = MaterialTheme.typography.h3
                )
                // The weight takes up the leftover height of the full-size column, which pushes
                // the button row to the bottom.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    GameButton(
                        text = "上传本地存档",
                        style = ButtonStyle.RectGreen
                    ) {
                        uploadConfirmDialog.value = true
                    }
                    GameButton(
                        text = "使用云存档",
                        enabled = cloudSave.value != null,
                        style = ButtonStyle.RectBlue
                    ) {
                        useConfirmDialog.value = true
                    }
                }
            }
            GameAlertDialog(uploadConfirmDialog, "上传存档", "云端仅能保存一份存档，上传后新存档会覆盖老存档，是否确定上传？") {
                // This runs on the global scope rather than a composition scope, so the upload
                // keeps going even if the dialog is closed before it finishes.
                GameApp.globalScope.launch {
                    // The cloud save is fetched again only when the upload reports success, so a
                    // failed upload leaves the old time on screen.
                    if (GameApp.instance.uploadCurrentSave()) {
                        cloudSave.value = GameApp.instance.getCloudSave()
                    }
                }
            }
            GameAlertDialog(useConfirmDialog, "使用存档", "用云端存档覆盖本地存档后，本地存档不会保留，确认覆盖吗？") {
                GameApp.globalScope.launch {
                    // If no cloud save is loaded at confirmation time, the launch returns quietly
                    // and the local save is left alone.
                    GameApp.instance.useThisCloudSave(cloudSave.value ?: return@launch)
                }
            }
        }
    }
}
