/*
 * Returns the current player's allBuffList, read afresh from Repository each call.
 */
package com.brirera.game.screen.player

import com.brirera.core.model.buff.Buff
import com.brirera.game.repository.Repository

val playerBuffListProvider: () -> List<Buff> = {
    Repository.player.value.allBuffList
}
