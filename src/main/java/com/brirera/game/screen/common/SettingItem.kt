/*
 * Describes one settings entry, with name and icon given as lambdas that are evaluated on each
 * read.
 */
package com.brirera.game.screen.common

data class SettingItem(
    val name: () -> String,
    val icon: () -> Int,
    val inGame: Boolean = false,
    val action: () -> Unit,
)
