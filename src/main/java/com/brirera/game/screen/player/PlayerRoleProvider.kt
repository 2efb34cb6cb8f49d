/*
 * Returns the current player Role, read afresh from Repository each call.
 */
package com.brirera.game.screen.player

import com.brirera.core.model.role.Role
import com.brirera.game.repository.Repository

val playerRoleProvider: () -> Role = {
    Repository.player.value
}
