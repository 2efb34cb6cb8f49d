/*
 * Plays looping background music and short sound effects for an Android game, with three mute
 * flags that gate both. A music request goes through playMusic: it records the track in lastMusic,
 * pauses all three MediaPlayers on musicDispatcher, then lazily creates and starts the player for
 * that track if the app is in the foreground and no blocking mute flag is set. Effects are
 * preloaded into a SoundPool by initSoundPool and later played by key on effectDispatcher. The
 * mute setters go through doMuteState, which either pauses everything or replays lastMusic, and
 * switchMute also persists its flag. initSoundPool must run before playSound, or lookups find no
 * sample and nothing plays.
 */
package com.brirera.game.music

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import com.brirera.core.music.SoundEffect
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.repository.Repository
import com.brirera.game.thread.effectDispatcher
import com.brirera.game.thread.musicDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

object MusicManager {

    /**
     * Each player is bound to one slot: mediaPlayer1 to audio_1, mediaPlayer2 to audio_2,
     * mediaPlayer3 to any other id. This file creates them lazily and never releases them, so
     * later requests reuse the same instance.
     */
    @Volatile
    private var mediaPlayer1: MediaPlayer? = null
    private var mediaPlayer2: MediaPlayer? = null
    private var mediaPlayer3: MediaPlayer? = null

    /**
     * User setting, persisted by switchMute under "key_mute". It always blocks music, but blocks
     * effects only when muteBoth is also true.
     */
    var mute = false
    /**
     * Set through muteByBackGround; while true, both music and effects are skipped.
     */
    private var muteByBackground = false
    /**
     * Set through muteByAd; it blocks music and effects the same way as muteByBackground.
     */
    private var muteByAd = false
    var muteBoth = false

    /**
     * Raw resource id of the last requested track, 0 until the first request. It is recorded even
     * when that request is then muted, so resumeMusic can replay it later.
     */
    var lastMusic = 0

    /**
     * At most 4 effects play at once; a fifth concurrent play makes the pool stop an existing
     * stream. STREAM_MUSIC ties effects to the media volume, which is why playSound reads that
     * stream's volume.
     */
    private val soundPool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()
        )
        .build()

    /**
     * Maps each effect to the sample id returned by SoundPool.load; an effect is absent until
     * initSoundPool has run.
     */
    private val soundHashMap = HashMap<SoundEffect, Int>()

    /**
     * Loads 23 asset files, each with priority 1. SoundPool loads asynchronously, so a sample may
     * not be ready right after this returns. A second call loads again and overwrites the stored
     * ids.
     */
    fun initSoundPool() {
        soundHashMap[SoundEffect.Click] =
            soundPool.load(GameApp.instance.assets.openFd("effect_1.mp3"), 1)
        soundHashMap[SoundEffect.OpenChest] =
            soundPool.load(GameApp.instance.assets.openFd("effect_2.mp3"), 1)
        soundHashMap[SoundEffect.UserMoney] =
            soundPool.load(GameApp.instance.assets.openFd("effect_3.mp3"), 1)
        soundHashMap[SoundEffect.StudyDone] =
            soundPool.load(GameApp.instance.assets.openFd("effect_4.mp3"), 1)
        soundHashMap[SoundEffect.TalentUpgrade] =
            soundPool.load(GameApp.instance.assets.openFd("effect_5.mp3"), 1)
        soundHashMap[SoundEffect.DrawCard] =
            soundPool.load(GameApp.instance.assets.openFd("effect_6.mp3"), 1)
        soundHashMap[SoundEffect.TriggerTalent] =
            soundPool.load(GameApp.instance.assets.openFd("effect_7.mp3"), 1)
        soundHashMap[SoundEffect.TriggerRule] =
            soundPool.load(GameApp.instance.assets.openFd("effect_8.mp3"), 1)
        soundHashMap[SoundEffect.BattleWin] =
            soundPool.load(GameApp.instance.assets.openFd("effect_9.mp3"), 1)
        soundHashMap[SoundEffect.LevelUp] =
            soundPool.load(GameApp.instance.assets.openFd("effect_10.mp3"), 1)
        soundHashMap[SoundEffect.NewBattle] =
            soundPool.load(GameApp.instance.assets.openFd("effect_11.mp3"), 1)
        soundHashMap[SoundEffect.CanDraw] =
            soundPool.load(GameApp.instance.assets.openFd("effect_12.mp3"), 1)
        soundHashMap[SoundEffect.Splash] =
            soundPool.load(GameApp.instance.assets.openFd("splash.mp3"), 1)
        soundHashMap[SoundEffect.Prank1] =
            soundPool.load(GameApp.instance.assets.openFd("prank_1.mp3"), 1)
        soundHashMap[SoundEffect.Prank2] =
            soundPool.load(GameApp.instance.assets.openFd("prank_2.mp3"), 1)
        soundHashMap[SoundEffect.Prank3] =
            soundPool.load(GameApp.instance.assets.openFd("prank_3.mp3"), 1)
        soundHashMap[SoundEffect.Prank4] =
            soundPool.load(GameApp.instance.assets.openFd("prank_4.mp3"), 1)
        soundHashMap[SoundEffect.Prank5] =
            soundPool.load(GameApp.instance.assets.openFd("prank_5.mp3"), 1)
        soundHashMap[SoundEffect.Prank6] =
            soundPool.load(GameApp.instance.assets.openFd("prank_6.mp3"), 1)
        soundHashMap[SoundEffect.Prank7] =
            soundPool.load(GameApp.instance.assets.openFd("prank_7.mp3"), 1)
        soundHashMap[SoundEffect.Prank8] =
            soundPool.load(GameApp.instance.assets.openFd("prank_8.mp3"), 1)
        soundHashMap[SoundEffect.Prank9] =
            soundPool.load(GameApp.instance.assets.openFd("prank_9.mp3"), 1)
        soundHashMap[SoundEffect.Prank10] =
            soundPool.load(GameApp.instance.assets.openFd("prank_10.mp3"), 1)
    }

    /**
     * Pauses rather than stops, so a later start continues from the same position. The work runs
     * on musicDispatcher, and failures are only logged.
     */
    fun stopAll() {
        GameApp.globalScope.launch(musicDispatcher) {
            try {
                mediaPlayer1?.pause()
                mediaPlayer2?.pause()
                mediaPlayer3?.pause()
            } catch (e: Exception) {
                Timber.e(e.message)
            }
        }
    }

    fun playBackground() {
        playMusic(R.raw.audio_1)
    }

    /**
     * audio_3 has no slot of its own, so it goes to mediaPlayer3 through the else branch of
     * playMusic.
     */
    fun playGame() {
        if (Repository.company.value.isBoss) {
            playMusic(R.raw.audio_3)
        } else {
            playMusic(R.raw.audio_2)
        }
    }

    private fun playMusic(music: Int) {
        // Assigned before the launch, so the track is remembered even if this request is skipped
        // for mute or background.
        lastMusic = music
        GameApp.globalScope.launch(musicDispatcher) {
            try {
                // Pausing every player first keeps only one track audible. For example, switching
                // from audio_2 to audio_1 leaves mediaPlayer2 paused at its position.
                listOf(mediaPlayer1, mediaPlayer2, mediaPlayer3).forEach { mp ->
                    mp?.pause()
                }
                if (GameApp.instance.isForeground && !GameApp.instance.activityStopped) {
                    if (muteByBackground || muteByAd) {
                        return@launch
                    }
                    if (mute) {
                        return@launch
                    }
                    val audioManager =
                        GameApp.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // Fraction of the media stream's maximum. For example, 6 of 15 gives 0.4f. It
                    // is applied only when a player is created, not on later starts.
                    val volume1 = currentVolume.toFloat() / maxVolume
                    when (music) {
                        R.raw.audio_1 -> {
                            if (mediaPlayer1 == null) {
                                // MediaPlayer.create returns null on failure. The ?. calls then do
                                // nothing, and the next request tries to create the player again.
                                mediaPlayer1 = MediaPlayer.create(GameApp.instance, music)
                                mediaPlayer1?.setVolume(volume1, volume1)
                                mediaPlayer1?.isLooping = true
                            }
                            mediaPlayer1?.start()
                        }
                        R.raw.audio_2 -> {
                            if (mediaPlayer2 == null) {
                                mediaPlayer2 = MediaPlayer.create(GameApp.instance, music)
                                mediaPlayer2?.setVolume(volume1, volume1)
                                mediaPlayer2?.isLooping = true
                            }
                            mediaPlayer2?.start()
                        }
                        else -> {
                            // This slot is created for the first id that reaches it and is reused
                            // afterwards with that same track.
                            if (mediaPlayer3 == null) {
                                mediaPlayer3 = MediaPlayer.create(GameApp.instance, music)
                                mediaPlayer3?.setVolume(volume1, volume1)
                                mediaPlayer3?.isLooping = true
                            }
                            mediaPlayer3?.start()
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e.message)
            }
        }
    }

    //避免短时间重复播放
    var lastPlayTimestamp = 0L
    var lastPlayEffect: SoundEffect? = null

    fun playSound(sound: SoundEffect) {
        // The same effect within 100 ms is dropped, but a different one still plays. For example,
        // Click at t=1000 then Click at t=1050 is skipped, while OpenChest at t=1050 plays.
        if (System.currentTimeMillis() - lastPlayTimestamp < 100) {
            if (sound == lastPlayEffect) {
                return
            }
        }
        GameApp.globalScope.launch(effectDispatcher) {
            try {
                // Recorded before the mute checks, so a muted attempt also starts the 100 ms
                // window.
                lastPlayEffect = sound
                lastPlayTimestamp = System.currentTimeMillis()
                if (muteByBackground || muteByAd) {
                    return@launch
                }
                // The user mute alone silences only music; effects stop only when muteBoth is also
                // set.
                if (muteBoth && mute) {
                    return@launch
                }
                if (GameApp.instance.isForeground && !GameApp.instance.activityStopped) {
                    val audioManager =
                        GameApp.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    val volume1 = currentVolume.toFloat() / maxVolume
                    // Effects that are unknown or not yet loaded play nothing. The play arguments
                    // are priority 1, loop 0 (play once) and rate 1f.
                    soundHashMap[sound]?.let {
                        soundPool.play(
                            it,
                            volume1,
                            volume1,
                            1,
                            0,
                            1f
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e.message)
            }
        }
    }

    /**
     * Sets the flag, then recomputes the combined mute state.
     */
    fun muteByBackGround(value: Boolean) {
        muteByBackground = value
        doMuteState()
    }

    fun muteByAd(value: Boolean) {
        muteByAd = value
        doMuteState()
    }

    /**
     * Toggles the user mute, applies it at once, and writes it to storage on the IO dispatcher.
     */
    fun switchMute() {
        mute = !mute
        doMuteState()
        GameApp.globalScope.launch(Dispatchers.IO) {
            setBooleanValueByKey("key_mute", mute)
        }
    }

    /**
     * If any flag is set, everything is paused; otherwise lastMusic is replayed. stopAll and
     * playMusic launch their own coroutines, so this only schedules the work.
     */
    private fun doMuteState() {
        GameApp.globalScope.launch(musicDispatcher) {
            try {
                if (mute || muteByBackground || muteByAd) {
                    stopAll()
                } else {
                    resumeMusic()
                }
            } catch (e: Exception) {
                Timber.e(e.message)
            }
        }
    }

    /**
     * Goes through playMusic, so the existing player for lastMusic continues from where it was
     * paused.
     */
    fun resumeMusic() {
        playMusic(lastMusic)
    }

}

/**
 * Picks the track for where the player is: the battle music in a game, the menu music otherwise.
 */
fun playerMusicByScreen() {
    // inGame is read at call time, and playback then happens asynchronously on musicDispatcher.
    if (Repository.inGame.value) MusicManager.playGame() else MusicManager.playBackground()
}
