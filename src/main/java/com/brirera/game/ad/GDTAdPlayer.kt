/*
 * Wraps the com.qq.e rewarded-video SDK as one shared player that also acts as its own listener.
 * playAd stores the reward callback, creates a fresh RewardVideoAD and starts loading. When the
 * SDK reports onADLoad, playAdInternal shows the ad only if it is unshown and still valid.
 * isPlaying blocks new requests from showing until onADClose clears it, and game music is muted
 * from onADShow to onADClose. The stored callback runs on the app's global coroutine scope when
 * onReward fires.
 */
package com.brirera.game.ad

import android.widget.Toast
import com.brirera.game.application.GameApp
import com.brirera.game.music.MusicManager
import com.brirera.game.util.toast
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import java.util.Locale
import kotlinx.coroutines.launch
import timber.log.Timber

object GDTAdPlayer : AdInterface, RewardVideoADListener {
    /**
     * Set only just before showAD and cleared in onADClose; while it is true, playAd refuses new
     * requests with a toast.
     */
    var isPlaying = false
    var adLoaded = false //视频是否加载完成
    var videoCached = false
    var rewardVideoAD: RewardVideoAD? = null
    /**
     * Replaced on each playAd call, so only the most recent caller's callback runs when a reward
     * arrives.
     */
    var callback: suspend () -> Unit = {}
    const val posId: String = "YOUR_GDT_POS_ID"

    override fun playAd(callback: suspend () -> Unit) {
        if (isPlaying) {
            toast("检测到广告正在播放中，如果是异常情况，尝试杀进程重进。")
            return
        }
        // Stored here because the reward comes back later through onReward, not as a return value.
        this.callback = callback
        // A new ad object per request, since an ad that was already shown or has expired is
        // rejected by playAdInternal.
        rewardVideoAD = RewardVideoAD(
            GameApp.instance,
            posId,
            this,
        )
        rewardVideoAD?.loadAD()
    }

    /**
     * @param rewardVideoAD 展示广告并传入当前获取到的广告数据
     */
    private fun playAdInternal(rewardVideoAD: RewardVideoAD) {
        // The checks run in order (loaded, not yet shown, still valid), and any failure only shows
        // a toast, leaving isPlaying false.
        if (adLoaded) {
            if (!rewardVideoAD.hasShown()) {
                if (!rewardVideoAD.isValid) {
                    Toast.makeText(
                        GameApp.instance,
                        "激励视频广告已过期，请再次请求广告后进行广告展示！",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    isPlaying = true
                    rewardVideoAD.showAD()
                }
            } else {
                Toast.makeText(
                    GameApp.instance,
                    "此条广告已经展示过，请再次请求广告后进行广告展示！",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            Toast.makeText(
                GameApp.instance,
                "成功加载广告后再进行广告展示！",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onADLoad() {
        adLoaded = true
        Toast.makeText(
            GameApp.instance,
            "广点通广告加载成功",
            Toast.LENGTH_LONG
        ).show()
        // Reads the field, so the ad shown is the one created by the latest playAd.
        rewardVideoAD?.let {
            playAdInternal(it)
        }?: run {
            toast("广点通广告异常")
        }
    }

    override fun onVideoCached() {
        videoCached = true
        Timber.e("TTAdSdk2 onVideoCached")
    }

    override fun onADShow() {
        Timber.e("TTAdSdk2 onADShow")
        MusicManager.muteByAd(true)
    }

    override fun onADExpose() {
        Timber.e("TTAdSdk2 onADExpose")
    }

    /**
     * map may be null and is only logged; the callback is launched rather than called because it
     * suspends and this method does not.
     */
    override fun onReward(map: Map<String, Any>?) {
        Timber.e("TTAdSdk2 onReward $map")
        GameApp.globalScope.launch {
            callback()
        }
    }

    override fun onADClick() {
        Timber.e("TTAdSdk2 onADClick")
    }

    override fun onVideoComplete() {
        Timber.e("TTAdSdk2 onVideoComplete")
    }

    override fun onADClose() {
        Timber.e("TTAdSdk2 onADClose")
        // Cleared here, not in onReward, so new requests stay blocked for the whole time the ad is
        // on screen.
        isPlaying = false
        MusicManager.muteByAd(false)
    }

    /**
     * With a null error, both placeholders print "null", because Formatter renders a null argument
     * as "null".
     */
    override fun onError(error: AdError?) {
        val str = String.format(
            Locale.getDefault(),
            "广点通广告错误, error code: %d, error msg: %s",
            error?.errorCode ,
            error?.errorMsg
        )
        Toast.makeText(GameApp.instance, str, Toast.LENGTH_LONG).show()
    }
}
