package com.brirera.core.config

import android.util.Log
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.skill.SkillEffectType

/**
 * Parses one tab-separated row of at least 25 columns. A missing column or a malformed number
 * throws instead of falling back to a default.
 */
class SkillConfigParser : ConfigParser<Skill> {
    override fun parse(line: String): Skill {
        val parts = line.split("\t")

        val id = parts[0].trim().toInt()
        val typeId = parts[1].trim().toInt()
        val attr = parts[2].trim().toInt()
        val tier = parts[3].trim().toInt()
        val spCost = parts[4].trim().toInt()
        val name = parts[5].trim()
        val desc = parts[6].trim()
        val duration = parts[7].trim().toInt()
        val defaultVal = parts[8].trim().toDouble()
        // An empty list cell splits into one empty string, which toInt rejects. Spaces after
        // commas are not trimmed, so "1, 2" also throws.
        val fixedReqs = parts[9].trim().split(",").map { it.toInt() }
        val dynaReqs = parts[10].trim().split(",").map { it.toInt() }
        val cooldown = parts[11].trim().toInt()
        
        // 效果
        val effTypes = parts[12].trim().split(",").map { SkillEffectType(it.toInt()) }
        val effValues = parts[13].trim().split(",").map { it.toInt() }
        val effTimes = parts[14].trim().split(",").map { it.toInt() }
        val effRates = parts[15].trim().split(",").map { it.toDouble() }
        val effParams = parts[16].trim().split(",")

        val range = parts[17].trim().toInt()
        val aoe = parts[18].trim().toInt()
        val life = parts[19].trim().toInt()
        val icon = parts[20].trim()
        val range2 = parts[21].trim().toInt()
        val areaId = parts[22].trim().toInt()
        val sortIndex = parts[23].trim().toInt()
        val blockUnlock = parts[24].trim().toInt()

        // Mismatches are only logged, and the Skill is still built and returned.
        if (effTypes.size != effRates.size || effTypes.size != effParams.size || effTypes.size != effValues.size || effTypes.size != effTimes.size) {
            Log.e("", "技能子效果配置错误：$name")
        }
        // contains("%d1") also matches "%d10". For example, a description using "%d3" with two
        // rates logs an error.
        for (i in 1..10) {
            if (desc.contains("%d$i") && effRates.size < i) {
                Log.e("", "技能描述d${i}错误：$name")
            }
        }
        if (fixedReqs.size != dynaReqs.size) {
            Log.e("", "技能条件配置错误：$name")
        }

        // Arguments follow the constructor's order, not the column order, so icon moves after
        // sortIndex. Only a blockUnlock of 1 becomes true.
        return Skill(
            id, typeId, attr, tier, spCost, name, desc, duration, defaultVal, fixedReqs, dynaReqs, cooldown,
            effTypes, effValues, effTimes, effRates, effParams, range, aoe, life, range2, areaId, sortIndex, icon, blockUnlock == 1
        )
    }
}
