/*
 * Builds the content transform for animated content keyed by a Long by pairing the shared
 * `addAnimation` transition with a clipping `SizeTransform`.
 */
package com.brirera.game.screen.guide

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import com.brirera.game.screen.company.addAnimation

internal val GuideMaskContentTransform: AnimatedContentTransitionScope<Long>.() -> ContentTransform = {
    addAnimation() using SizeTransform(true)
}
