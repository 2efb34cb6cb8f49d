// Stand-in for a loaded Pangle (TT) rewarded video: showing it plays through and reports the reward.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class TTRewardVideoAd {
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, code: Int, msg: String)
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?)
        fun onSkippedVideo()
    }

    /** 0: an ordinary rewarded video. */
    val rewardVideoAdType: Int = 0

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    /**
     * Plays the video to its end on the main thread: show, reward verified and arrived, complete, close.
     */
    fun showRewardVideoAd(activity: Activity, scene: TTAdConstant.RitScenes, sceneName: String) {
        val l = listener ?: return
        Handler(Looper.getMainLooper()).post {
            l.onAdShow()
            l.onRewardVerify(true, 1, sceneName, 0, "")
            l.onRewardArrived(true, 0, null)
            l.onVideoComplete()
            l.onAdClose()
        }
    }
}
