/*
 * Drives MusicManager under Robolectric and checks background music, the mute toggle and sound
 * effects. Music is judged by whether any player that was created is playing. Sounds are judged by
 * the number of plays that the SoundPool shadow has recorded. Steps run in order, since each mute
 * toggle flips the state the previous step left.
 */
package com.brirera.game.progress

import android.media.MediaPlayer
import android.media.SoundPool
import androidx.fragment.app.FragmentActivity
import com.brirera.core.music.SoundEffect
import com.brirera.game.GameTestRunner
import com.brirera.game.music.MusicManager
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSoundPool

/** Music plays while the app is shown and stops on mute; sounds stop only when mute covers both. */
@RunWith(GameTestRunner::class)
class MusicTest {
    /**
     * Collects every MediaPlayer created during the test, added by the create listener and read by
     * the waits.
     */
    private val players = CopyOnWriteArrayList<MediaPlayer>()

    private fun soundsPlayed(): Int {
        // soundPool and playedSounds are private, so both are reached by reflection on the
        // MusicManager object and its shadow.
        val pool = MusicManager::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(MusicManager)
        val shadow = Shadow.extract<ShadowSoundPool>(pool as SoundPool)
        return (ShadowSoundPool::class.java.getDeclaredField("playedSounds").apply { isAccessible = true }.get(shadow) as List<*>).size
    }

    private fun playing() = players.any { it.isPlaying }

    @Test
    fun musicAndSoundWithMute() {
        // Gives every data source a default MediaInfo so shadow players can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // Drives an activity through its full setup so the app counts as shown.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()

        MusicManager.playBackground()
        waitFor(what = "menu music") { playing() }
        // The first toggle mutes the music and stores key_mute; the second toggle undoes both.
        MusicManager.switchMute()
        waitFor(what = "music muted") { !playing() && storedFlag("key_mute") }
        MusicManager.switchMute()
        waitFor(what = "music back") { playing() && !storedFlag("key_mute") }

        // Sounds play, also with music muted; muting both silences them
        var played = soundsPlayed()
        MusicManager.playSound(SoundEffect.Click)
        waitFor(what = "sound") { soundsPlayed() == played + 1 }
        MusicManager.switchMute()
        MusicManager.playSound(SoundEffect.OpenChest)
        waitFor(what = "sound with music muted") { soundsPlayed() == played + 2 }
        // Sets the flag directly rather than through a toggle.
        MusicManager.muteBoth = true
        played = soundsPlayed()
        MusicManager.playSound(SoundEffect.UserMoney)
        // A missing play cannot be waited for, so the test sleeps a fixed time and then checks
        // that the count did not change.
        Thread.sleep(500)
        assertEquals(played, soundsPlayed())
    }
}
