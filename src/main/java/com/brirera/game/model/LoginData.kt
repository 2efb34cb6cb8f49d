/*
 * Login result with a time and a verified flag, plus optional display texts that default to empty
 * and hidden.
 */
package com.brirera.game.model

data class LoginData(
    val time: Long,
    val verified: Boolean,
    val show: Boolean = false,
    val toastText: String = "",
    val dialogText: String = "",
    val buttonText: String = "",
    val buttonLink: String = ""
)
