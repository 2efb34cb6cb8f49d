/*
 * Draws a looping particle effect: each particle gets fixed random traits once, and one shared
 * 1.2-second progress value, shifted per particle, moves, spins and fades every image across the
 * box's measured size. Nothing is drawn while alive() is false or the name is empty.
 */
package com.brirera.game.particle

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import com.brirera.core.util.RANDOM
import com.brirera.game.ui.theme.imageMedium
import com.brirera.game.ui.theme.imageSmallPlus
import com.brirera.game.util.getImageResourceDrawable
import kotlin.math.sin

/**
 * x is a fraction of the free width, phase a cycle offset in 0..1, drift a sway factor in
 * -0.5..0.5, and spin a start angle in degrees.
 */
private class Particle(val x: Float, val phase: Float, val drift: Float, val spin: Float)

/**
 * Up to [num] small images of the drawable named by [content] moving through this box while
 * [alive] holds. [condition] (a fatal prank) draws them larger. With [show] they fall from the
 * top edge, otherwise they rise from the bottom edge.
 */
@Composable
fun Particles(
    modifier: Modifier,
    num: Int,
    content: () -> String,
    condition: () -> Boolean,
    alive: () -> Boolean,
    show: Boolean
) {
    val name = content()
    if (!alive() || name.isEmpty()) return
    val size = if (condition()) imageMedium else imageSmallPlus
    /**
     * Keyed on name and num only, so a change of condition resizes the same particles rather than
     * reshuffling them.
     */
    val particles = remember(name, num) {
        List(num) { Particle(RANDOM.nextFloat(), RANDOM.nextFloat(), RANDOM.nextFloat() - 0.5f, RANDOM.nextFloat() * 360f) }
    }
    val progress = rememberInfiniteTransition(label = "particles").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing)),
        label = "progress"
    )
    val painter = painterResource(getImageResourceDrawable(name))
    BoxWithConstraints(modifier) {
        val width = constraints.maxWidth
        val height = constraints.maxHeight
        particles.forEach { particle ->
            val t = (progress.value + particle.phase) % 1f
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .offset {
                        val sizePx = size.roundToPx()
                        // One sine period per cycle, with a sway of at most half an image width;
                        // for example, width 1000, size 100 and x 0.5 give a base of 450.
                        val x = particle.x * (width - sizePx) + sin(t * 6.28f + particle.phase * 6.28f) * particle.drift * sizePx
                        // With show, y goes from 0 toward height minus size, so each image stays
                        // within the box vertically; otherwise the path runs bottom to top.
                        val y = (if (show) t else 1f - t) * (height - sizePx)
                        IntOffset(x.toInt(), y.toInt())
                    }
                    .size(size)
                    .rotate(particle.spin + t * 360f)
                    .alpha(1f - t)
            )
        }
    }
}
