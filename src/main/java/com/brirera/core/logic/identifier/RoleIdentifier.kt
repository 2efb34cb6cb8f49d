/*
 * Describes a role's side: its display name, player or boss status, and a player id string.
 */
package com.brirera.core.logic.identifier

interface RoleIdentifier {
    val sideName: String

    val isPlayer: Boolean

    fun playerId(): String

    val isBoss: Boolean
}
