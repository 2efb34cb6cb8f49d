/*
 * Card-type stats for Moshi JSON, with a display label derived from id.
 */
package com.brirera.core.model.tcg

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TcgCardType(
    val id: Int,
    val name: String,
    val total: Int,
    val rate: Double,
    val price: Int,
    val sellPrice: Long
) {
    /**
     * Any id outside 1–4, even 0 or negative, gets the field-card label.
     */
    val typeName: String get() = when (id) {
        1 -> "英雄卡"
        2 -> "邪灵卡"
        3 -> "魔法卡"
        4 -> "结界卡"
        else -> "场地卡"
    }
}
