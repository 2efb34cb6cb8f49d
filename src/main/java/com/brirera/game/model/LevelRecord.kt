/*
 * Immutable value holding an id, name, picture URL and level.
 */
package com.brirera.game.model

data class LevelRecord(
    val id: String,
    val name: String,
    val picUrl: String,
    val level: Int
)
