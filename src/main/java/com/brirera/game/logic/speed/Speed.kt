/*
 * Immutable speed option, where stop marks an entry that halts play.
 */
package com.brirera.game.logic.speed

data class Speed(
    val index: Int,
    val animationDurationFactor: Float,
    val description: String,
    val icon: String,
    val stop: Boolean = false
)
