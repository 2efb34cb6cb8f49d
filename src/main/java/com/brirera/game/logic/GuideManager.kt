package com.brirera.game.logic

import androidx.compose.runtime.mutableStateOf
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.setLongValueByKey
import kotlinx.coroutines.launch

object GuideManager {
    val guideIndex = mutableStateOf(0L)

    val showGuide = mutableStateOf(false)

    fun canBack(): Boolean = showGuide.value.not()

    fun pauseGame(): Boolean = showGuide.value

    fun getText(): String {
        // Throws if guideIndex is outside the guides list, so the index must stay within 0..7.
        return guides[guideIndex.value.toInt()]
    }

    fun showFirstGuide() {
        showGuide.value = true
        guideIndex.value = 0L
    }

    fun onBrokeOneCompany() {
        // Steps only move forward, so each event guide shows once; the stored value is written
        // asynchronously after the in-memory state changes.
        if (guideIndex.value < 5) {
            guideIndex.value = 5
            GameApp.globalScope.launch {
                setLongValueByKey("key_guide", 5L)
            }
            showGuide.value = true
        }
    }

    /**
     * Returns true only on the call that moves the guide to step 6.
     */
    fun onFirstDrawCard(): Boolean {
        if (guideIndex.value < 6) {
            guideIndex.value = 6
            GameApp.globalScope.launch {
                setLongValueByKey("key_guide", 6L)
            }
            showGuide.value = true
            return true
        }
        return false
    }

    fun completeGuide() {
        showGuide.value = false
    }

    fun onGameOver() {
        if (guideIndex.value < 7) {
            guideIndex.value = 7
            GameApp.globalScope.launch {
                setLongValueByKey("key_guide", 7L)
            }
            showGuide.value = true
        }
    }
}
