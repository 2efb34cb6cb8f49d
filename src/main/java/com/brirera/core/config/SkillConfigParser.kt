package com.brirera.core.config

import android.util.Log
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.skill.SkillEffectType

class SkillConfigParser : ConfigParser<Skill> {
    override fun parse(line: String): Skill {
        val parts = line.split("\t")

        val id = parts[0].trim().toInt()
        val skillType = parts[1].trim().toInt()
        val cardType = parts[2].trim().toInt()
        val mainId = parts[3].trim().toInt()
        val level = parts[4].trim().toInt()
        val name = parts[5].trim()
        val desc = parts[6].trim()
        val triggerType = parts[7].trim().toInt()
        val rate = parts[8].trim().toDouble()
        // Splitting an empty cell yields one empty string, so toInt throws; each list column needs
        // at least one number.
        val activeCondition = parts[9].trim().split(",").map { it.toInt() }
        val activeConditionNum = parts[10].trim().split(",").map { it.toInt() }
        val conditionLogic = parts[11].trim().toInt()
        
        // 效果
        val effectType = parts[12].trim().split(",").map { SkillEffectType(it.toInt()) }
        val subType = parts[13].trim().split(",").map { it.toInt() }
        val target = parts[14].trim().split(",").map { it.toInt() }
        val effectNum = parts[15].trim().split(",").map { it.toDouble() }
        // These stay strings, so an empty cell becomes a one-element list and still counts as one
        // entry in the size check below.
        val effectReference = parts[16].trim().split(",")

        val buffContinue = parts[17].trim().toInt()
        val buffLayer = parts[18].trim().toInt()
        val priority = parts[19].trim().toInt()
        val icon = parts[20].trim()
        val special = parts[21].trim().toInt()
        val grave = parts[22].trim().toInt()
        val coolDown = parts[23].trim().toInt()
        val auto = parts[24].trim().toInt()

        // Example: effectType "1,2" with effectNum "50" gives sizes 2 and 1, so the error is
        // logged.
        if (effectType.size != effectNum.size || effectType.size != effectReference.size || effectType.size != subType.size || effectType.size != target.size) {
            Log.e("", "技能子效果配置错误：$name")
        }
        // contains("%d1") also matches "%d10". For example, a description using "%d3" with two
        // effect numbers logs an error.
        for (i in 1..10) {
            if (desc.contains("%d$i") && effectNum.size < i) {
                Log.e("", "技能描述d${i}错误：$name")
            }
        }
        // Only the sizes are compared; the values themselves are not checked.
        if (activeCondition.size != activeConditionNum.size) {
            Log.e("", "技能条件配置错误：$name")
        }

        // Arguments follow the constructor's order, not the column order, so icon moves after
        // coolDown. Only an auto value of 1 becomes true.
        return Skill(
            id, skillType, cardType, mainId, level, name, desc, triggerType, rate, activeCondition, activeConditionNum, conditionLogic,
            effectType, subType, target, effectNum, effectReference, buffContinue, buffLayer, priority, special, grave, coolDown, icon, auto == 1
        )
    }
}
