package com.brirera.core.model.skill

import com.brirera.core.GameCore
import com.brirera.core.cardRuleEffectPauseTime
import com.brirera.core.logic.battle.WorkOffice
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

internal suspend fun Skill.doSpecialEffect5(index: Int, result: WorkOffice) {
    val num = effectNum[index].roundToInt()
    // Zero or negative counts draw nothing. After game over, the loop keeps waiting but stops
    // drawing.
    repeat(num){
        delay(cardRuleEffectPauseTime + 200)
        if(!result.isGameOver){
            GameCore.instance.onDrawCard()
        }
    }

}
