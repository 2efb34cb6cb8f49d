/*
 * Usable wherever a (Chest) -> Unit is expected: invoking it hands AdHolder.playAd a block that
 * plays the open-chest sound and opens the given limited chest.
 */
package com.brirera.game.screen

import com.brirera.core.GameCore
import com.brirera.core.model.chest.Chest
import com.brirera.core.music.SoundEffect
import com.brirera.game.ad.AdHolder
import com.brirera.game.logic.chest.ChestManager

object ChestPageOpenHandler : (Chest) -> Unit {
    override operator fun invoke(chest: Chest) {
        AdHolder.playAd {
            GameCore.instance.onEffect(SoundEffect.OpenChest)
            ChestManager.openLimitChest(chest)
        }
    }
}
