/*
 * Holds the final damage amount, which is zero when it is omitted from JSON.
 */
package com.brirera.core.model.damage

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DamageValue(
    val finalDamage: Int = 0,
)
