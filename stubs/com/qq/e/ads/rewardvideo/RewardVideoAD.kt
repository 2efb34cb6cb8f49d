// Stand-in for the GDT (Tencent) rewarded video: loads locally, plays through and reports the reward.
package com.qq.e.ads.rewardvideo

import android.content.Context
import android.os.Handler
import android.os.Looper

class RewardVideoAD(context: Context, private val posId: String, private val listener: RewardVideoADListener) {
    private val main = Handler(Looper.getMainLooper())
    private var loaded = false
    private var shown = false

    /** Valid once loaded. */
    val isValid: Boolean
        get() = loaded

    fun hasShown(): Boolean = shown

    /** Loading is asynchronous, as with a real network load: the listener hears back on the main thread. */
    fun loadAD() {
        main.post {
            loaded = true
            listener.onADLoad()
            listener.onVideoCached()
        }
    }

    /** Plays the video to its end on the main thread: show, expose, reward, complete, close. */
    fun showAD() {
        shown = true
        main.post {
            listener.onADShow()
            listener.onADExpose()
            listener.onReward(mapOf("posId" to posId))
            listener.onVideoComplete()
            listener.onADClose()
        }
    }
}
