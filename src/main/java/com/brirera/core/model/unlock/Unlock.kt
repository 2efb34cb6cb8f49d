/*
 * Immutable unlock record of ints, strings and two int lists, mapped to JSON by Moshi.
 */
package com.brirera.core.model.unlock

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Unlock(

    val id: Int,

    val name: String,

    val initialLock: Int,

    val conditionType: Int,

    val conditionNum: List<Int>,

    val show: List<Int>,

    val desc: String

)
