/*
 * Draws a refresh button that hands the caller's callback to AdHolder.playAd. When Repository.noAd
 * is true the ad starts at once; otherwise a confirmation dialog opens, and confirming closes it
 * and starts the ad. The shared adDialog state connects the button to the dialog.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.ad.AdHolder
import com.brirera.game.repository.Repository
import com.brirera.game.ui.theme.imageSmall
import com.brirera.game.ui.theme.imageSmallPlus

/**
 * 刷新按钮
 */
internal val refreshButtonContentLambda: @Composable BoxScope.() -> Unit = {
    Box(Modifier.size(imageSmallPlus), contentAlignment = Alignment.Center) {
        // The ball image fills the box as a backdrop, and the smaller refresh icon drawn after it
        // sits centred on top.
        Image(
            painter = painterResource(R.drawable.career_timeline_ball),
            contentDescription = "",
            modifier = Modifier.size(imageSmallPlus)
        )

        Image(
            painterResource(R.drawable.common_refresh), "刷新", modifier = Modifier.size(imageSmall)
        )
    }
}

@Composable
fun RefreshButton(
    callback: () -> Unit,
) {

    val adDialog = remember { mutableStateOf(false) }
    // Keyed on callback and adDialog, so the lambda is rebuilt when the caller passes a new
    // callback.
    val onClick = remember(callback, adDialog) {
        {
            if (Repository.noAd) {
                AdHolder.playAd { callback() }
            } else {
                adDialog.value = true
            }
        }
    }

    EffectButton(
        onClick = onClick,
        content = refreshButtonContentLambda,
    )
    val onConfirm = remember(adDialog, callback) {
        {
            // Closes the dialog before the ad starts.
            adDialog.value = false
            AdHolder.playAd {
                callback()
            }
        }
    }
    GameAlertDialog(
        switch = adDialog,
        title = "刷新商店",
        content = "观看一则广告即可刷新商店，确定吗？",
        confirm = onConfirm,
    )
}
