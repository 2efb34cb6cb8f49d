/*
 * Builds the content transform for an animated Long value. It pairs the scope's addAnimation()
 * result with a SizeTransform that clips content during size changes.
 */
package com.brirera.game.screen.company

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform

internal object CompanyPropertyLongTransition :
    (AnimatedContentTransitionScope<Long>) -> ContentTransform {

    override fun invoke(scope: AnimatedContentTransitionScope<Long>) =
        with(scope) { addAnimation() using
                SizeTransform(clip = true) }
}
