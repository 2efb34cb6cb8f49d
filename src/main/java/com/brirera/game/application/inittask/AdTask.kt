package com.brirera.game.application.inittask

import com.brirera.game.application.GameApp
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.roguelike.task.AloyTask

/**
 * Runs once privacy and permission were accepted; ads play only after it.
 */
class AdTask : AloyTask<GameApp> {
    override fun execute(context: GameApp) {
        TTAdSdk.getAdManager()
        GameApp.adInit = true
    }
}
