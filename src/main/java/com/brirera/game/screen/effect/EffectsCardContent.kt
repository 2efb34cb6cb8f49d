package com.brirera.game.screen.effect

import androidx.compose.runtime.Composable
import com.brirera.game.screen.SingleCard

/**
 * Emits nothing when cardEffects is null.
 */
val EffectsCardContent: @Composable () -> Unit = {
    Effects.cardEffects.value?.let {
        SingleCard(cardGetter = CardSupplier(it))
    }
}
