/*
 * On a loss, only the saved game progress is cleared.
 */
package com.brirera.game.repository

//游戏失败
suspend fun Repository.onGameOverWork() {
    clearGameProgress()
}
