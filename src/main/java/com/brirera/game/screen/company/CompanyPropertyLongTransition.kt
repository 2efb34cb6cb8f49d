package com.brirera.game.screen.company

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform

private object CompanyPropertyLongTransition :
    (AnimatedContentScope<Long>) -> ContentTransform {

    /**
     * The same transition as the Int version, typed for Long; clip = true keeps content inside the
     * animated bounds.
     */
    override fun invoke(scope: AnimatedContentScope<Long>) =
        with(scope) { addAnimation() using
                SizeTransform(clip = true) }
}
