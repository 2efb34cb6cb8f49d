/*
 * Holds one study entry's fields, read from and written to JSON by Moshi.
 */
package com.brirera.core.model.talent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Study(
    val id: Int,
    val name: String,
    val desc: String,
    val subjectType: List<Int>,
    val subjectNum: List<Int>,
    val cost: Int,
    val limit: Int,
    val icon: String,
    val levelRank: Int
)
