package com.brirera.game.screen.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

import com.brirera.game.ad.AdHolder
import com.brirera.game.repository.Repository

@Composable
fun RefreshButton(
    callback: () -> Unit,
) {

    val adDialog = remember { mutableStateOf(false) }
    // Keyed on callback so a new callback from the caller replaces the stale lambda.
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
        content = ComposableSingletonsRefreshButtonKt.`lambda-1`,
    )
    val onConfirm = remember(adDialog, callback) {
        {
            // Hide the dialog before the ad starts; the refresh callback runs only inside the
            // lambda passed to playAd.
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
