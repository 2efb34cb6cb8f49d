/*
 * Holds one subject's level data and derives its progress within the current level.
 */
package com.brirera.core.model.talent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subject(
    val id: Int,
    val mainId: Int,
    val level: Int,
    val name: String,
    val levelLimit: Int,
    val exp: Int,
    val icon: String,
    val levelIcon: String
) {
    fun getFullMarksText(): String {
        return name
    }

    /**
     * The remainder after dividing by exp per level; for example, totalExp 250 with exp 100 gives
     * 50.
     */
    fun getExpOnCurrentLevel(totalExp: Long): Long {
        return totalExp % exp
    }
}
