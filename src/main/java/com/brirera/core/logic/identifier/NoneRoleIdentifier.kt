/*
 * Singleton identifier with an empty side name and an empty player id, reporting neither player
 * nor boss.
 */
package com.brirera.core.logic.identifier

object NoneRoleIdentifier : RoleIdentifier {

    override val sideName: String
        get() = ""
    override val isPlayer: Boolean
        get() = false
    override fun playerId(): String {
        return ""
    }
    override val isBoss: Boolean
        get() = false
}
