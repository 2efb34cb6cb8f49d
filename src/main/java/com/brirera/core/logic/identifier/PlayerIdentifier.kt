/*
 * Player-side identifier: isPlayer is true, isBoss is false, and playerId returns the literal
 * string "true".
 */
package com.brirera.core.logic.identifier

class PlayerIdentifier : RoleIdentifier {

    override val sideName: String
        get() = "你"

    override val isPlayer: Boolean
        get() = true
    override fun playerId(): String {
        return "true"
    }
    override val isBoss: Boolean
        get() = false
}
