/*
 * Chooses effect indices: special 1–10 picks that many with repeats, 11–20 picks special−10
 * distinct ones, else all.
 */
package com.brirera.core.logic.skill

import com.brirera.core.model.skill.Skill
import com.brirera.core.util.RANDOM

fun Skill.special(): List<Int> = when (special) {
    in 1..10 -> MutableList(special) { RANDOM.nextInt(effectType.size) }
    in 11..20 -> effectType.indices.toList().shuffled(RANDOM).take(special - 10)
    else -> effectType.indices.toList()
}
