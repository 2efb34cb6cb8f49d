/*
 * Card entry with a copy count; only id and count are serialized, and the other fields keep their
 * defaults unless set in code.
 */
package com.brirera.core.model.tcg

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TcgCard(
    val id: Int,
    @Json(ignore = true) val type: Int = 0,
    @Json(ignore = true) val name: String = "",
    @Json(ignore = true) val pic: String = "",
    @Json(ignore = true) val cardType: Int = 0,
    val count: Int = 1,
) {
    fun addOne(): TcgCard = copy(count = count + 1)
    /**
     * cardType values 1 to 4 each pick a label; any other value, including the default 0, gives
     * the last one.
     */
    val typeName: String get() = when (cardType) {
        1 -> "英雄"
        2 -> "邪灵"
        3 -> "魔法"
        4 -> "结界"
        else -> "场地"
    }
}
