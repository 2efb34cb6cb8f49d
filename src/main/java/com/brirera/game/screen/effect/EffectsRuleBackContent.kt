/*
 * Passes the current rule effect, wrapped in a SkillBackSupplier, to SingleRuleBack, and renders
 * nothing while the value is null.
 */
package com.brirera.game.screen.effect

import androidx.compose.runtime.Composable
import com.brirera.game.screen.SingleRuleBack

val EffectsRuleBackContent: @Composable (() -> Unit) = {
    Effects.ruleEffects.value?.let {
        val supplier = SkillBackSupplier(it)
        SingleRuleBack(cardGetter = supplier)
    }
}
