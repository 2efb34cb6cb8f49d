/*
 * Immutable value holding an id, name, picture URL, level, difficult and gameLevel.
 */
package com.brirera.game.model

data class GameRecord(
    val id: String,
    val name: String,
    val picUrl: String,
    val level: Int,
    val difficult: Int,
    val gameLevel: Int
)
