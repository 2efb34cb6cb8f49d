// Stand-in for the Pangle (TT) ad loader: loads a local rewarded video and reports it through the listener.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper

class TTAdNative(activity: Activity) {

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd?)
        fun onRewardVideoCached()
        fun onRewardVideoCached(ad: TTRewardVideoAd?)
    }

    /** Loading is asynchronous, as with a real network load: the listener hears back on the main thread. */
    fun loadRewardVideoAd(adSlot: AdSlot, listener: RewardVideoAdListener) {
        val ad = TTRewardVideoAd()
        Handler(Looper.getMainLooper()).post {
            listener.onRewardVideoAdLoad(ad)
            listener.onRewardVideoCached()
            listener.onRewardVideoCached(ad)
        }
    }
}
