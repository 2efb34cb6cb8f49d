/*
 * Shows a quit confirmation bound to quitGame. On confirm, it terminates the current battle,
 * reports game over with false, and then closes the dialog.
 */
package com.brirera.game.screen.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.brirera.game.repository.Repository

@Composable
fun QuitGameDialog(quitGame: MutableState<Boolean>) {
    GameAlertDialog(switch = quitGame, title = "退出", content = "是否退出当前关卡？", confirm = {
        //结束当前关卡
        Repository.battle.value.terminate()
        Repository.onGameOver(false)
        quitGame.value = false
    },)
}
