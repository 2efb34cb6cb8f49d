/*
 * Registers activity lifecycle callbacks on the GameApp so that app-wide foreground flags and
 * music follow what is on screen. A started/stopped counter decides when the whole app leaves the
 * foreground. Pausing and resuming GameActivity alone mutes or restores music and sets
 * activityStopped. The counter is a field of the task, and the callback object shares it.
 */
package com.brirera.game.application.inittask

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.Toast
import com.brirera.game.GameActivity
import com.brirera.game.ad.TTAdPlayer
import com.brirera.game.application.GameApp
import com.brirera.game.music.MusicManager
import com.brirera.game.music.playerMusicByScreen
import com.brirera.game.screen.effect.Effects
import com.roguelike.task.AloyTask
import kotlinx.coroutines.launch

class LifecycleTask:AloyTask<GameApp> {

    /**
     * Counts activities that are started but not yet stopped. It reaches zero only after the last
     * visible activity stops.
     */
    private var activityCount = 0

    override fun execute(context: GameApp) {

        context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                GameApp.instance.isForeground = true

                activityCount += 1
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityResumed(activity: Activity) {

                if (activity is GameActivity) {
                    GameApp.instance.activityStopped = false
                    playerMusicByScreen()
                    MusicManager.muteByBackGround(false)
                }

                // Runs for every resumed activity, not only GameActivity.
                Effects.brokeCompanyEffect.value = false
            }

            override fun onActivityPaused(activity: Activity) {
                if (activity is GameActivity) {
                    GameApp.instance.activityStopped = true

                    // Muting and stopping run on the global coroutine scope, so onActivityPaused
                    // returns without waiting for them.
                    GameApp.globalScope.launch {
                        MusicManager.muteByBackGround(true)
                        MusicManager.stopAll()
                    }

                }
            }

            override fun onActivityStopped(activity: Activity) {

                activityCount -= 1

                // When switching activities, Android starts the new one before stopping the old
                // one, so the count goes 1, 2, 1 and the app stays in the foreground.
                if (activityCount == 0) {
                    GameApp.instance.isForeground = false
                    if (TTAdPlayer.isPlaying) {
                        Toast.makeText(
                            GameApp.instance,
                            "广告播放中，切后台可能导致广告失败。",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        })
    }
}
