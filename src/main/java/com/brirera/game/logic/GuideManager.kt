/*
 * Keeps the tutorial step index and a visibility flag as Compose state, so UI that reads them
 * recomposes when they change. The game-event handlers move the index forward to steps 5, 6 or 7
 * only when it is still below that step, save the step under "key_guide" on the global scope, and
 * show the guide. While the guide is shown, back navigation is refused and pauseGame reports true
 * until completeGuide hides it.
 */
@file:JvmName("GuideManagerKt")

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
        // The index must stay within 0..7 (the eight entries of guides), or the lookup throws
        // IndexOutOfBoundsException.
        return guides[guideIndex.value.toInt()]
    }

    fun showFirstGuide() {
        showGuide.value = true
        // Restarts at step 0 without saving it, unlike the event handlers.
        guideIndex.value = 0L
    }

    fun onBrokeOneCompany() {
        if (guideIndex.value < 5) {
            guideIndex.value = 5
            GameApp.globalScope.launch {
                setLongValueByKey("key_guide", 5L)
            }
            showGuide.value = true
        }
    }

    fun onFirstDrawCard(): Boolean {
        if (guideIndex.value < 6) {
            guideIndex.value = 6
            GameApp.globalScope.launch {
                setLongValueByKey("key_guide", 6L)
            }
            showGuide.value = true
            // True tells the caller that the card guide was just raised; false means it had
            // already been reached.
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

val guides = listOf(
    "点这里开始你的职业生涯，你会进入一家新的公司，开始你的摸鱼传奇人生",
    "这里是新公司的资产，你的唯一目标就是让它变成0，也就是让你的新公司破产",
    "这里显示公司现金流和你的工资，每秒自动加钱扣钱",
    "点这里使用摸鱼，摸鱼让你获得收入，还能让公司产生损失。不过使用有冷却时间",
    "你还会解锁更多奇形怪状的摸鱼技能，记得冷却一过就使用它们，升级天赋就能自动使用",
    "真厉害，公司被你摸到倒闭了，不过这只是个小公司，到下一个公司会涨工资",
    "这是给你准备的新道具，利用这些卡牌来帮助你摸鱼。只有声望值满了才能抽卡",
    "职业生涯只到35岁，就是这么残酷。现在拿着赚到的钱和道具去提高自己。我会一直在这里等你",
)
