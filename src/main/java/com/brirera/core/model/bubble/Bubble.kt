/*
 * Immutable record of an id, a text, a skill id and a talker id.
 */
package com.brirera.core.model.bubble

data class Bubble (
    val id: Int,
    val desc: String,
    val skillId: Int,
    val talker: Int
)
