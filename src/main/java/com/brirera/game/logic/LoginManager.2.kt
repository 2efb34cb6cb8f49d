package com.brirera.game.logic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getBooleanFlowByKey

@Composable
fun AntiAddictDialogIfNeed() {
    val privacy by getBooleanFlowByKey("key_privacy", true).collectAsState(true)
    val permission by getBooleanFlowByKey("key_permission", true).collectAsState(true)
    // Both flows start as true, so the dialog stays hidden until stored values load. It shows only
    // when privacy and permission are both false and neither check has passed.
    if (!(privacy || permission) && !GameApp.instance.antiAddictPassed().value && !GameApp.verified) {
        Dialog(
            onDismissRequest = {},//点击外围无法取消显示
            properties = DialogProperties(
                dismissOnBackPress = false,//点击返回按键无法取消显示
                dismissOnClickOutside = false,//点击外围无法取消显示
                usePlatformDefaultWidth = false//应用宽度占满屏幕可用
            ),
            content = {
                AntiAddictBox()
            }
        )
    }
}
