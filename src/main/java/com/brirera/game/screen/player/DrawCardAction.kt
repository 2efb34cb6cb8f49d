/*
 * Draws a card in the UI unless the game is stopped, then toasts.
 */
package com.brirera.game.screen.player

import com.brirera.game.logic.speed.GameSpeedManager
import com.brirera.game.util.toast

internal val drawCardAction = {
    if (GameSpeedManager.isStop) {
        toast("游戏已暂停")
    } else {
        drawCardInUI()
    }
}
