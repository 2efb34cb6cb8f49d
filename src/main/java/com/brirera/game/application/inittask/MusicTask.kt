/*
 * Sets up the sound pool synchronously, then, on the global scope, plays the splash effect after
 * 300 ms and starts background music 2200 ms later, about 2.5 s after execute.
 */
package com.brirera.game.application.inittask

import com.brirera.core.music.SoundEffect
import com.brirera.game.application.GameApp
import com.brirera.game.music.MusicManager
import com.roguelike.task.AloyTask
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MusicTask : AloyTask<GameApp> {

    override fun execute(context: GameApp) {

        MusicManager.initSoundPool()

        GameApp.globalScope.launch {
            async {
                delay(300)
                MusicManager.playSound(SoundEffect.Splash)
                delay(2200)
                MusicManager.playBackground()
            }
        }
    }
}
