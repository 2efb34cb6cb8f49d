/*
 * Shows up to two speech bubbles for a cast prank skill through two Compose states, then clears
 * both after a timed delay. A cast is ignored while either bubble is still on screen.
 */
package com.brirera.game

import androidx.compose.runtime.mutableStateOf

import com.brirera.core.model.bubble.Bubble
import com.brirera.core.model.skill.Skill
import com.brirera.core.util.RANDOM
import com.brirera.game.application.GameApp
import com.brirera.game.repository.Repository
import com.brirera.game.thread.othersDispatcher

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BubbleManager {

    val showBubble1 = mutableStateOf<Bubble?>(null)
    val showBubble2 = mutableStateOf<Bubble?>(null)

    fun onPrankCast(skill: Skill) {
        GameApp.globalScope.launch(othersDispatcher) {
            if (showBubble1.value != null || showBubble2.value != null)
                return@launch
            // The pool must hold at least one bubble with this skill's mainId, or first() on the
            // shuffled list throws inside the coroutine.
            val bubbles = Repository.gameCore.bubblePool.filter { it.skillId == skill.mainId }
            val bubble = bubbles.shuffled(RANDOM).first()
            // Bubbles whose ids share all but the last digit form one group, for example 1230 and
            // 1231, kept in pool order.
            val list = bubbles.filter { it.id / 10 == bubble.id / 10 }

            showBubble1.value = list.first()
            list.getOrNull(1)?.let {
                delay(800)
                showBubble2.value = it
            }

            // The bubbles are cleared 3 s after the last one appears, so with a pair the first
            // bubble stays up for 3.8 s.
            delay(3000)
            showBubble1.value = null
            showBubble2.value = null
        }
    }
}
