package com.brirera.game.screen.common

import androidx.compose.runtime.Composable

import com.brirera.game.application.GameApp
import com.brirera.game.model.LoginData
import com.brirera.game.screen.dialog.CommonDialog

@Composable
fun QuitGameDialog() {
    // The dialog shows only while show is true; closing copies the state with show false, keeping
    // msg.
    if (GameApp.instance.loginData.value.show) {
        CommonDialog(
            "登录结果",
            showClose = true,
            onClose = {
                GameApp.instance.loginData.value =
                    GameApp.instance.loginData.value.copy(show = false)
            }) {
            GameApp.instance.loginData.value.msg
        }
    }
}
