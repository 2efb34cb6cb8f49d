/*
 * Start-up task whose execute leaves the GameApp untouched.
 */
package com.brirera.game.application.inittask

import com.brirera.game.application.GameApp
import com.roguelike.task.AloyTask

class ShareTask : AloyTask<GameApp> {
    override fun execute(context: GameApp) {
    }
}
