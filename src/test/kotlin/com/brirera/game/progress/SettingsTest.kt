package com.brirera.game.progress

import com.brirera.core.cardRuleEffectPauseTime
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.music.MusicManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.effect.brokenPauseTime
import com.brirera.game.ui.theme.usingSystemFont
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters

/**
 * Every setting is stored under the key the setting screen writes and is applied at the next start
 * (the second test: a new GameApp over the same store).
 */
@RunWith(GameTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SettingsTest {
    private fun applied() = listOf(
        MusicManager.mute, MusicManager.muteBoth, brokenPauseTime == 600L, cardRuleEffectPauseTime == 600L,
        usingSystemFont, Repository.autoReward, Repository.autoDrawCard, Repository.drawCardTips, Repository.hideNewGame,
    )

    @Test
    fun a_settingsStored() {
        assertEquals(List(9) { false }, applied())
        runBlocking {
            listOf(
                "setting_music_mute", "setting_fast_scene", "setting_fast_card", "setting_use_system_font",
                "setting_auto_reward", "setting_auto_draw_card", "setting_draw_card_tips", "setting_hide_new_game",
            ).forEach { setBooleanValueByKey(it, true) }
        }
        MusicManager.switchMute()
        waitFor { storedFlag("key_mute") }
        // Only what the next start reads from the store counts
        MusicManager.mute = false
    }

    @Test
    fun b_settingsAppliedAtNextStart() {
        assertEquals(List(9) { true }, applied())
    }
}
