/*
 * Describes a chest whose reward amounts come from two-element ranges; the time10 flag switches
 * the picture to time10Pic and the cost count to 10, and getNumByType draws a count for each
 * reward type.
 */
package com.brirera.core.model.chest

import com.brirera.core.util.RANDOM
import com.brirera.core.util.nextIntInclusive
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class Chest(
    val id: Int,
    val name: String,
    val type: List<Int>,
    val levelLimit: List<Int>,
    val pic: String,
    val cost: Int,
    val talentNum: List<Int>,
    val rmbNum: List<Int>,
    val expNum: List<Int>,
    val time10Pic: String = "",
    val opened: Boolean = false,
    val uuid: String = UUID.randomUUID().toString(),
    val time10: Boolean = false
) {
    val realPic: String
        get() = if (time10) time10Pic else pic

    val realCostCount: Int
        get() = if (time10) 10 else 1

    /**
     * Keeps every field but gives the copy a fresh uuid, so copies stay distinguishable.
     */
    fun duplicate(): Chest {
        return copy(uuid = UUID.randomUUID().toString())
    }

    /**
     * Each list is read as index 0 and index 1; types 2 and 5 always give 1, and unknown types
     * throw.
     */
    fun getNumByType(type: Int): Int {
        return when (type) {
            1 -> RANDOM.nextIntInclusive(talentNum[0], talentNum[1])
            2 -> 1
            // If the first bound exceeds the second, the second is returned, e.g. [5, 3] gives 3.
            3 -> if (rmbNum[0] > rmbNum[1]) rmbNum[1] else RANDOM.nextIntInclusive(rmbNum[0], rmbNum[1])
            4 -> RANDOM.nextIntInclusive(expNum[0], expNum[1])
            5 -> 1
            else -> throw RuntimeException("无效宝箱type$type")
        }
    }
}
