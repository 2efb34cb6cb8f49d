package com.brirera.game.ad

import com.brirera.game.application.GameApp
import com.brirera.game.util.toast

object TTAdPlayer : AdInterface {
    var isPlaying = false

    override fun playAd(callback: suspend () -> Unit) {
        if (!GameApp.adInit) {
            toast("穿山甲广告SDK初始化失败，无法播放广告，请反馈")
            return
        } else {
            if (isPlaying) {
                toast("检测到广告正在播放中，如果是异常情况，尝试杀进程重进。")
                return
            }
            // Set before loading so a second request during the load is rejected; release() clears
            // it.
            isPlaying = true
            loadAdInternal(callback)
        }
    }

    fun release() {
        isPlaying = false
    }
}
