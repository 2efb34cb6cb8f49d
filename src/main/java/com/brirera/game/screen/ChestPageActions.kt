/*
 * Builds a row pinned to the end of its enclosing Box. The row shows the current normal and rare
 * package points, then a refresh button that rebuilds the shop chests.
 */
package com.brirera.game.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brirera.game.application.GameApp
import com.brirera.game.logic.chest.ChestManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.CurrentNormalPackagePoint
import com.brirera.game.screen.common.CurrentRarePackagePoint
import com.brirera.game.screen.common.RefreshButton
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.paddingSmall
import kotlinx.coroutines.launch

@Composable
fun BoxScope.ChestPageActions() = Row(
    modifier = Modifier
        .align(Alignment.CenterEnd),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
) {
    CurrentNormalPackagePoint()
    Spacer(modifier = Modifier.size(paddingSmall))
    CurrentRarePackagePoint()
    Spacer(modifier = Modifier.size(paddingSmall))
    // The click launches on GameApp.globalScope with gameDispatcher rather than a composition
    // scope, so the rebuild is not tied to this row's composition; the two keys and the true flag
    // go unchanged to ChestManager.createChests.
    RefreshButton { GameApp.globalScope.launch(gameDispatcher) { ChestManager.createChests(Repository.shopChests, "shop_chest", "shop_chest_update_time_in_millis", true) } }
}
