/*
 * Holds one talent record that Moshi can read and write, plus a display label derived from its
 * level.
 */
package com.brirera.core.model.talent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Talent(
    val id: Int,
    val mainId: Int,
    val name: String,
    val subjectType: List<Int>,
    val subjectNum: List<Int>,
    val level: Int,
    val levelLimit: Int,
    val talentSkill: Int,
    val cost: Int,
    val icon: String
) {
    /**
     * Level 0 gives the fixed not-learned text, and any other value gives "Lv." plus the number,
     * so 3 gives "Lv.3".
     */
    val levelName: String get() = if (level == 0) "未学习" else "Lv.$level"
}
