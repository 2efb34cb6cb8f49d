package com.brirera.game.screen

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.brirera.game.GameTestRunner
import com.brirera.game.screen.common.EffectButton
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** A long-click button repeats its click only once a press has been held for 400 ms. */
@RunWith(GameTestRunner::class)
class EffectButtonTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun aReleasedPressNeverRepeatsDuringTheNextOne() {
        var clicks = 0
        rule.setContent {
            val pressing = remember { mutableStateOf(false) }
            // The caller grows the button while it is pressed, so a press recomposes it
            EffectButton(
                Modifier.size(if (pressing.value) 110.dp else 100.dp).testTag("button"),
                onClick = { clicks++ },
                enableLongClick = true,
                pressing = pressing,
            ) {}
        }
        rule.mainClock.autoAdvance = false
        val button = rule.onNodeWithTag("button")
        button.performTouchInput { down(center) }
        rule.mainClock.advanceTimeBy(100)
        button.performTouchInput { up() }
        assertEquals(1, clicks)
        button.performTouchInput { down(center) }
        // 400 ms after the first press, but only 300 ms into the second
        rule.mainClock.advanceTimeBy(300)
        assertEquals(1, clicks)
        rule.mainClock.advanceTimeBy(150)
        assertEquals(2, clicks)
        button.performTouchInput { up() }
    }
}
