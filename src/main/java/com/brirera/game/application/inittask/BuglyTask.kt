package com.brirera.game.application.inittask

import com.brirera.game.application.GameApp
import com.roguelike.task.AloyTask

/**
 * Crash reporting; runs once privacy and permission were accepted. The body is empty.
 */
class BuglyTask : AloyTask<GameApp> {
    override fun execute(context: GameApp) {
    }
}
