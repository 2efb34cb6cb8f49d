/*
 * Open, non-player identifier for the company side; playerId returns the literal string "false",
 * and subclasses can override isBoss.
 */
package com.brirera.core.logic.identifier

open class CompanyIdentifier : RoleIdentifier {

    override val sideName: String
        get() = "公司"

    override val isPlayer: Boolean
        get() = false
    override fun playerId(): String {
        return "false"
    }
    override val isBoss: Boolean
        get() = false
}
