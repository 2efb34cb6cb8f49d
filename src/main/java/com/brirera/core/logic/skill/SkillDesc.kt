/*
 * Extension helpers that turn a Skill into display text. They wrap its name, show its level (stars
 * for cards, "未学习" when the level is zero or below) and fill description placeholders from rate,
 * buffContinue and effectNum.
 */
package com.brirera.core.logic.skill

import com.brirera.core.model.skill.Skill
import com.brirera.core.util.realValueToDotWithOneDigits

fun Skill.getNameInfo(): String = "【$name】"

fun Skill.getDisplayName(): String = if (level > 0) "$name Lv.$level" else "$name 未学习"

fun Skill.getLevelName() = when {
    isCard() -> "${level}星"
    level > 0 -> "Lv.$level"
    else -> "未学习"
}

fun Skill.getLevelDesc() = getRealDesc().replace("\\n", "\n")

fun Skill.getRealDesc(): String {
    var s = desc
        .replace("%r", "$rate")
        .replace("%t", "$buffContinue")
    // 从大到小替换，避免 %d1 误替换 %d10 等占位符
    for (index in 15 downTo 0) {
        s = replaceEffectValue(s, index)
    }
    return s.replace("\\n", "\n")
}

private fun Skill.replaceEffectValue(desc: String, index: Int) =
    if (desc.contains("%d${index + 1}") && effectNum.getOrNull(index) != null)
        desc.replace("%d${index + 1}", effectNum[index].realValueToDotWithOneDigits())
    else desc
