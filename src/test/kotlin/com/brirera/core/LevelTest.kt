/*
 * Checks DefaultLevelController against a table of cumulative exp totals. gainExp returns how many
 * levels were gained, and its flag silences the level-up sound.
 */
package com.brirera.core

import com.brirera.core.config.LEVEL_FILE_NAME
import com.brirera.core.logic.level.DefaultLevelController
import com.brirera.core.model.level.RoleLevel
import com.brirera.core.music.SoundEffect
import org.junit.Assert.assertEquals
import org.junit.Test

class LevelTest {
    @Test
    fun `exp climbs every level whose total it reaches, with one level-up sound unless muted`() {
        val totals = listOf(0L, 100L, 300L, 600L, 1000L)
        val b = Battle(LEVEL_FILE_NAME to totals.mapIndexed { i, t -> RoleLevel(i + 1, 0L, t) })
        val level = DefaultLevelController()
        // 350 exp passes the totals 100 and 300, so the level goes from 1 to 3. Another 200 makes
        // 550, which is short of 600. A further 50 reaches 600 and level 4.
        assertEquals(2, level.gainExp(350, false))
        assertEquals(3, level.getLevel())
        assertEquals(listOf(SoundEffect.LevelUp), b.callback.effects)
        assertEquals(0, level.gainExp(200, false))
        assertEquals(1, level.gainExp(50, true))
        assertEquals(4, level.getLevel())
        assertEquals(600, level.currentExp())
        assertEquals(1, b.callback.effects.size)
    }
}
