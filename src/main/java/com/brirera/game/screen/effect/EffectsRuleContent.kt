/*
 * Renders the current rule effect through SingleRule using a SkillSupplier, and renders nothing
 * when the value is null.
 */
package com.brirera.game.screen.effect

import androidx.compose.runtime.Composable
import com.brirera.game.screen.SingleRule

val EffectsRuleContent: @Composable (() -> Unit) = {
    Effects.ruleEffects.value?.let {
        val supplier = SkillSupplier(it)
        SingleRule(cardGetter = supplier)
    }
}
