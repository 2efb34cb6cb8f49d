package com.brirera.game.screen.company

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform

private object CompanyPropertyIntTransition :
    (AnimatedContentScope<Int>) -> ContentTransform {

    /**
     * Clipping to the animated size keeps outgoing and incoming numbers inside the bounds while
     * they change.
     */
    override fun invoke(scope: AnimatedContentScope<Int>) =
        with(scope) { addAnimation() using
                SizeTransform(clip = true) }
}
