/*
 * Plants a Timber debug tree that passes only ERROR-priority messages on to the default tree. It
 * drops everything while DebugManager.dryTest is set.
 */
package com.brirera.game.application.inittask

import android.util.Log
import com.brirera.game.application.GameApp
import com.brirera.game.debug.DebugManager
import com.roguelike.task.AloyTask
import timber.log.Timber

class TimberTask : AloyTask<GameApp> {

    override fun execute(context: GameApp) {
        Timber.plant(object : Timber.DebugTree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                // This check comes first, so dryTest silences even errors.
                if (DebugManager.dryTest) {
                    return
                }
                if (priority == Log.ERROR) {
                    super.log(priority, tag, message, t)
                }
            }
        })
    }
}
