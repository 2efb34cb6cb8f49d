/*
 * Startup task whose execute does nothing with the given app.
 */
package com.brirera.game.application.inittask

import com.brirera.game.application.GameApp
import com.roguelike.task.AloyTask

class DebugTask : AloyTask<GameApp> {
    override fun execute(context: GameApp) {
    }
}
