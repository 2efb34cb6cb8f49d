package com.brirera.game.screen.guide

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import com.brirera.game.screen.company.addAnimation

/**
 * SizeTransform(true) clips content while its size animates.
 */
internal val GuideMaskContentTransform: AnimatedContentScope<Long>.() -> ContentTransform = {
    addAnimation() using SizeTransform(true)
}
