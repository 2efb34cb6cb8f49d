/*
 * Moshi adapter that stores a RoleIdentifier as its playerId() string and on read maps that string
 * back to one of two identifier types.
 */
package com.brirera.core.json

import com.brirera.core.logic.identifier.CompanyIdentifier
import com.brirera.core.logic.identifier.PlayerIdentifier
import com.brirera.core.logic.identifier.RoleIdentifier
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RoleIdentifierAdapter {
    @FromJson
    fun fromJson(jsonString: String): RoleIdentifier {
        // Compares with a fresh PlayerIdentifier's playerId(); every other string, unknown ones
        // included, becomes a CompanyIdentifier.
        return if (jsonString == PlayerIdentifier().playerId()) {
            PlayerIdentifier()
        } else {
            CompanyIdentifier()
        }
    }

    @ToJson
    fun toJson(roleIdentifier: RoleIdentifier): String {
        return roleIdentifier.playerId()
    }
}
