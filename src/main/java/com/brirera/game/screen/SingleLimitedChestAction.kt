/*
 * A suspending action bound at construction to one chest; invoking it hands AdHolder.playAd a
 * block that plays the open-chest sound and opens that limited chest.
 */
package com.brirera.game.screen

import com.brirera.core.GameCore
import com.brirera.core.model.chest.Chest
import com.brirera.core.music.SoundEffect
import com.brirera.game.ad.AdHolder
import com.brirera.game.logic.chest.ChestManager

class SingleLimitedChestAction(
    private val chest: Chest
) {
    suspend operator fun invoke() {
        AdHolder.playAd {
            GameCore.instance.onEffect(SoundEffect.OpenChest)

            ChestManager.openLimitChest(chest)
        }
    }
}
