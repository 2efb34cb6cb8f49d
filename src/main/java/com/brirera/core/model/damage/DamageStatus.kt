/*
 * Three damage flags, each false unless set, read and written by DamageStatusJsonAdapter.
 */
package com.brirera.core.model.damage

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DamageStatus(
    val isFatal: Boolean = false,
    val isImmune: Boolean = false,
    val isHolyShield: Boolean = false,
)
