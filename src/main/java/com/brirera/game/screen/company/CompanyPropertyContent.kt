/*
 * Supplies two composable lambdas with an AnimatedVisibilityScope receiver that draw a money
 * display. One draws a single image from a drawable id, and the other draws a centred row of digit
 * images. Callers invoke them inside animated-visibility content, and neither keeps state.
 */
package com.brirera.game.screen.company

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brirera.game.ui.theme.moneyPipeSize
import com.brirera.game.ui.theme.rankIndexOneDigitHeight
import com.brirera.game.ui.theme.rankIndexOneDigitWidth
import com.brirera.game.util.getImageResourceDrawable
import com.brirera.game.util.toFixedMoney

object CompanyPropertyContent {

    /**
     * The drawable id goes straight to painterResource, so it must be a valid resource id. The
     * image is fitted into a square of moneyPipeSize.
     */
    val moneyPipe: @Composable AnimatedVisibilityScope.(Int) -> Unit = { drawableId: Int ->
        Image(
            painter = painterResource(id = drawableId),
            contentDescription = "",
            modifier = Modifier.size(moneyPipeSize),
            contentScale = ContentScale.Fit
        )}

    // Shows the money amount as a row of digit images
    val moneyDigits: @Composable AnimatedVisibilityScope.(Long) -> Unit = { companyMoney: Long ->
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Each element of the toFixedMoney result picks a drawable through
            // getImageResourceDrawable, by the name digit_ followed by that element.
            companyMoney.toFixedMoney().forEach {
                // Every digit gets the same fixed width and height with FillHeight scaling, so the
                // row's width grows with the number of digits.
                Image(
                    painter = painterResource(id = getImageResourceDrawable("digit_$it")),
                    contentDescription = "",
                    modifier = Modifier.size(rankIndexOneDigitWidth, rankIndexOneDigitHeight),
                    contentScale = ContentScale.FillHeight
                )
            }
        }
    }
}
