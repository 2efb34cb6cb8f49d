/*
 * Wraps the com.bytedance.sdk.openadsdk rewarded-video SDK. Both playAd and play set the shared
 * TTAdPlayer.isPlaying flag and call loadAdInternal, which requests an ad for the app's current
 * activity. Once the video is cached, playAdInternal switches to the main thread, attaches an
 * interaction listener and shows the ad. The reward callback runs only if onRewardArrived reported
 * a valid reward before onAdClose. release clears isPlaying on load error, video completion or
 * close, and music is muted between onAdShow and onAdClose.
 */
package com.brirera.game.ad

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.brirera.game.BuildConfig
import com.brirera.game.application.GameApp
import com.brirera.game.music.MusicManager
import com.brirera.game.util.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * 使用穿山甲播放广告
 */
object TTAdPlayer : AdInterface {
    var isPlaying = false

    override fun playAd(callback: suspend () -> Unit) {
        // If the SDK did not initialise, no request is made and isPlaying is left unchanged.
        if (!GameApp.adInit) {
            toast("穿山甲广告SDK初始化失败，无法播放广告，请反馈")
            return
        } else {
            if (isPlaying) {
                toast("检测到广告正在播放中，如果是异常情况，尝试杀进程重进。")
                return
            }
            // Set before loading, so a second tap while the request is in flight is rejected by
            // the check above.
            isPlaying = true
            loadAdInternal(callback)
        }
    }

    /**
     * Only clears the busy flag; it does not cancel a pending load or close an ad already shown.
     */
    fun release() {
        isPlaying = false
    }

    /**
     * Returns the singleton itself, so every caller shares the same isPlaying state.
     */
    fun create(): TTAdPlayer {
        return this
    }

    /**
     * Unlike playAd, this path does not check GameApp.adInit, and it first asks for SDK
     * permissions on the main thread.
     */
    fun play(mainActivity: Activity, callback: suspend () -> Unit) {
        // Debug builds grant the reward at once without any ad; the callback is launched on the
        // global scope because it suspends.
        if (BuildConfig.DEBUG) {
            GameApp.globalScope.launch {
                callback()
            }
        } else if (isPlaying) {
            GameApp.globalScope.launch {
                toast("广告播放中，请稍后。")
            }
        } else {
            isPlaying = true
            mainActivity.apply {
                GameApp.globalScope.launch {
                    withContext(Dispatchers.Main) {
                        // 可能弹出权限请求对话框，需在主线程调用
                        TTAdSdk.getAdManager().requestPermissionIfNecessary(this@apply)
                    }
                    // Runs after withContext returns, so the permission request is always issued
                    // before the ad load.
                    loadAdInternal(callback)
                }
            }
        }
    }
}

/**
 * Uses GameApp.instance.activity at load time, not the activity passed to play.
 */
private fun loadAdInternal(callback: suspend () -> Unit) {
    TTAdSdk.getAdManager()
        .createAdNative(GameApp.instance.activity)
        .loadRewardVideoAd(
        AdSlot.Builder()
            .setCodeId("949932363").setSupportDeepLink(true)
            .setExpressViewAcceptedSize(500f, 500f)
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdLoadType(TTAdLoadType.LOAD)
            .build(),
        object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                Timber.e("TTAdSdk#onError($code,$msg)")
                toast("很抱歉，广告内部错误($code,$msg)，请及时反馈给游戏开发。")
                // Releasing here lets the player accept a new request after a failed load.
                TTAdPlayer.release()
            }

            // Nothing is shown here; playback waits for onRewardVideoCached(ad), so the ad plays
            // only after its video is cached.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                Timber.e("TTAdSdk#onRewardVideoAdLoad(${ad?.rewardVideoAdType})")
            }

            override fun onRewardVideoCached() {
                Timber.e("TTAdSdk#onRewardVideoCached")
            }

            // Only this overload, the one that receives the ad, starts playback; it launches a
            // coroutine because playAdInternal suspends.
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                Timber.e("TTAdSdk#onRewardVideoCached($ad)")
                GameApp.globalScope.launch {
                    playAdInternal(
                        GameApp.instance.activity,
                        ad,
                        callback
                    )
                }
            }
        })
}

private suspend fun playAdInternal(
    activity: Activity,
    ad: TTRewardVideoAd?,
    callback: suspend () -> Unit
) = withContext(Dispatchers.Main) {
    // Local to this one show and captured by the listener, so each ad gets its own reward flag.
    var verified = false
    ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdVideoBarClick() {
            Timber.e("TTAdSdk#onAdVideoBarClick")
        }

        override fun onAdClose() {
            Timber.e("TTAdSdk#onAdClose")
            // For example, if onRewardArrived never fired, verified is still false and the failure
            // toast appears instead of the reward.
            if (verified) {
                GameApp.globalScope.launch(Dispatchers.Main) {
                    callback()
                }
            } else {
                toast("很抱歉，广告验证失败，请及时反馈给游戏开发。")
            }
            // Unmuting and release happen on every close, whether or not a reward was granted.
            MusicManager.muteByAd(false)
            TTAdPlayer.release()
        }

        override fun onVideoComplete() {
            Timber.e("TTAdSdk#onVideoComplete")
            // Clears the busy flag as soon as the video ends, before the user closes the ad.
            TTAdPlayer.release()
        }

        override fun onVideoError() {
            Timber.e("TTAdSdk#onVideoError")
            toast("很抱歉，广告内部错误，请及时反馈给游戏开发。")
        }

        // Only logged; whether the reward is granted depends on onRewardArrived.
        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String,
            code: Int,
            msg: String
        ) {
            Timber.e("TTAdSdk#onRewardVerify($rewardVerify,$rewardAmount,$rewardName,$code,$msg)")
        }

        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
            Timber.e("TTAdSdk#onRewardArrived($isRewardValid,$rewardType)")
            // The last report wins, so a later false arrival would overwrite an earlier true one.
            verified = isRewardValid
        }

        override fun onSkippedVideo() {
            Timber.e("TTAdSdk#onSkippedVideo")
        }

        override fun onAdShow() {
            Timber.e("TTAdSdk#onAdShow")
            Toast.makeText(
                GameApp.instance,
                "穿山甲广告加载成功",
                Toast.LENGTH_LONG
            ).show()

            // Mutes game music for the ad; onAdClose undoes this with muteByAd(false).
            MusicManager.muteByAd(true)
        }

    })
    // With a null ad, no listener is set and nothing is shown; the last argument is passed to the
    // SDK as the custom scene name.
    ad?.showRewardVideoAd(
        activity,
        TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
        "get_more"
    )
}
