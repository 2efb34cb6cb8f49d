/*
 * Passes the current card effect, wrapped in a CardBackCardSupplier, to SingleCardBack, and emits
 * nothing while the effect is null.
 */
package com.brirera.game.screen.effect

import androidx.compose.runtime.Composable
import com.brirera.game.screen.SingleCardBack

val EffectsCardBackContent: @Composable () -> Unit = {
    Effects.cardEffects.value?.let {
        SingleCardBack(CardBackCardSupplier(it))
    }
}
