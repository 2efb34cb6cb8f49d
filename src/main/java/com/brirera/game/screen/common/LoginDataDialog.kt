package com.brirera.game.screen.common

import androidx.compose.runtime.Composable

import com.brirera.game.application.GameApp
import com.brirera.game.model.LoginData
import com.brirera.game.screen.dialog.CommonDialog

@Composable
fun LoginDataDialog() {
    // The dialog shows only while show is true; closing copies the state with show false, keeping
    // the other fields.
    if (GameApp.instance.loginData.value.show) {
        CommonDialog(
            "登录结果",
            showClose = true,
            onDismissRequest = {
                GameApp.instance.loginData.value =
                    GameApp.instance.loginData.value.copy(show = false)
            }, content = ComposableSingletonsLoginDataDialogKt.`lambda-1`)
    }
}
