/*
 * Immutable value holding a card's id, name, picture URL, level and progress.
 */
package com.brirera.game.model

data class CardRecord(
    val id: String,
    val name: String,
    val picUrl: String,
    val level: Int,
    val progress: Double
)
