/*
 * Fills a Compose keyframes config for a chest's rotation angle: it picks a random total duration
 * and places a brief wobble at its midpoint; usable as a function wherever such a config block is
 * expected.
 */
package com.brirera.game.screen

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import kotlin.random.Random

object OneChestAngleSpec : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override operator fun invoke(config: KeyframesSpec.KeyframesSpecConfig<Float>) {
        // Seeded by the current time, the range is 5300 up to 17500 ms exclusive; for example,
        // 8000 puts the wobble between 4000 and 4360 ms.
        config.durationMillis = Random(System.currentTimeMillis()).nextInt(5300, 17500)
        // Short shake of +/-3 degrees starting at the middle of the random duration
        config.run {
            0f at (durationMillis / 2) with FastOutSlowInEasing
            3f at (durationMillis / 2 + 60) with FastOutSlowInEasing
            0f at (durationMillis / 2 + 120) with FastOutSlowInEasing
            -3f at (durationMillis / 2 + 180) with FastOutSlowInEasing
            0f at (durationMillis / 2 + 240) with FastOutSlowInEasing
            3f at (durationMillis / 2 + 300) with FastOutSlowInEasing
            0f at (durationMillis / 2 + 360) with FastOutSlowInEasing
        }
    }
}
