/*
 * Runs the opening story shown on first launch. currentStep indexes the parallel lists sentence,
 * selections and answers, and the UI reads them through getText and getSelections. onSelected
 * stores the choice, switches getText to the matching answer and hides the options. onNext clears
 * that answer and moves to the next step. At the last sentence it instead saves the flag, hides
 * the story, shows the first guide and goes to login.
 */
package com.brirera.game.logic

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.brirera.game.application.GameApp
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.util.gotoLogin

import kotlinx.coroutines.launch

object PlotManager {
    var showAnswer = false
    var lastSelection = 0
    //是否第一次进入，决定是否显示开屏剧情
    var needShow = mutableStateOf(false)
    //开屏剧情文字进行到哪里了 (对应 sentence的index)
    var currentStep = mutableStateOf(0)
    //是否显示选项按钮，每次点击 next 都需要更新这个
    var showSelection = mutableStateOf(false)

    fun getText(step: Int): String {
        return if(showAnswer) {
            // lastSelection 0 picks the first answer and any other value picks the second, so step
            // 2 with selection 1 yields the second text.
            if(lastSelection == 0) answers[step].first else answers[step].second
        }else {
            sentence[step].first
        }
    }

    fun getSelections(step: Int): Pair<String, String> {
        return selections[step]
    }

    fun onNext(step: Int) {
        showAnswer = false
        // With seven sentences the last index is 6, so step 6 ends the story rather than reading
        // sentence[7].
        if(step == sentence.size -1) {
            GameApp.globalScope.launch {
                setBooleanValueByKey("key_plot", false)
                needShow.value = false
                GuideManager.showFirstGuide()
                gotoLogin()
            }
        }else {
            // This is set before the increment, so the options for step+1 are ready when that step
            // becomes current.
            showSelection.value = sentence[step+1].second
            currentStep.value++
        }
    }

    fun onSelected(selection: Int) {
        lastSelection = selection
        showAnswer = true
        showSelection.value = false
    }
}


//剧情文本、标注：是否显示选项按钮
val sentence = listOf(
    Pair("我是面试官Summer，你迟到了，面试已经结束，下次早点来。也没有下次了", false),
    Pair("不过……看在你颜值不低的份上，我再给你一次面试机会。", false),
    Pair("请认真回答以下几个问题：①你是社畜吗？", true),
    Pair("问题②：你上班经常摸鱼吗？", true),
    Pair("问题③：你喜欢你的上一家公司吗？", true),
    Pair("其实，我在找一个摸鱼奇才，能陪我每天摸鱼摆烂，躺平等下班", false),
    Pair("你要做的就是每天上班摸鱼，把公司摸到倒闭，走上人生巅峰。愿意和我并肩摸鱼吗？", true)
)

//选项1和选项2
val selections = listOf(
    Pair("", ""),
    Pair("", ""),
    Pair("我是社畜！", "不，我不是！"),
    Pair("每天都摸！", "不，我从不摸鱼！"),
    Pair("喜欢！我喜欢被剥削！", "不喜欢！我希望公司倒闭！"),
    Pair("", ""),
    Pair("我愿意！", "我简直无法拒绝你！")
)

//根据选择展示的文字
val answers = listOf(
    //空
    Pair("", ""),
    Pair("", ""),
    Pair("坦率却怯懦的回答", "现在不是，将来也会成为的"),
    Pair("勇敢的回答，让我开始有点喜欢你了", "？？你说这话你自己信吗？"),
    Pair("非常有趣的回答，我感觉可以直接签劳动合同了", "非常有趣的回答，我们公司需要你这样的人才"),
    Pair("", ""),
    Pair("这就是我要的回答，比心", "你已经上了我的贼船，比心")
)
