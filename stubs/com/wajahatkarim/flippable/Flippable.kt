// Stand-in for the Flippable composable: shows one of two sides and turns over with a 3D rotation.
package com.wajahatkarim.flippable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.coroutines.delay

/**
 * Turns from [frontSide] to [backSide] and back when [flipController] asks, or on touch with [flipOnTouch].
 * With [autoFlip], a turn to the back is followed [autoFlipDurationMs] later by a turn back to the front.
 * [onFlippedListener] hears the side that faces the viewer once a turn ends.
 */
@Composable
fun Flippable(
    frontSide: @Composable () -> Unit,
    backSide: @Composable () -> Unit,
    flipController: FlippableController,
    contentAlignment: Alignment = Alignment.TopCenter,
    flipDurationMs: Int = 400,
    flipOnTouch: Boolean = true,
    flipEnabled: Boolean = true,
    autoFlip: Boolean = false,
    autoFlipDurationMs: Int = 1000,
    flipAnimationType: FlipAnimationType = FlipAnimationType.HORIZONTAL_CLOCKWISE,
    onFlippedListener: (FlippableState) -> Unit = {},
) {
    val halfTurns = if (flipEnabled) flipController.halfTurns.intValue else 0
    val rotation = animateFloatAsState(
        targetValue = halfTurns * 180f,
        animationSpec = tween(flipDurationMs),
        label = "flip",
        finishedListener = { onFlippedListener(if (halfTurns % 2 == 0) FlippableState.FRONT else FlippableState.BACK) },
    )
    if (flipEnabled && autoFlip && halfTurns % 2 == 1) {
        LaunchedEffect(halfTurns) {
            delay(autoFlipDurationMs.toLong())
            flipController.flipToFront()
        }
    }
    val touch = if (flipEnabled && flipOnTouch) {
        Modifier.clickable(remember { MutableInteractionSource() }, null) { flipController.flip() }
    } else {
        Modifier
    }
    val horizontal = flipAnimationType == FlipAnimationType.HORIZONTAL_CLOCKWISE
    Box(
        modifier = touch.graphicsLayer {
            if (horizontal) rotationY = rotation.value else rotationX = rotation.value
            cameraDistance = 12f * density
        },
        contentAlignment = contentAlignment,
    ) {
        val angle = rotation.value % 360f
        if (angle <= 90f || angle >= 270f) {
            frontSide()
        } else {
            // The back is drawn turned half round, so it reads the right way once the box has turned.
            Box(Modifier.graphicsLayer { if (horizontal) rotationY = 180f else rotationX = 180f }) {
                backSide()
            }
        }
    }
}
