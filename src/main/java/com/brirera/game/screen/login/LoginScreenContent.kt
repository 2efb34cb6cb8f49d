/*
 * Builds the main screen: a header row, a crossfading page area and a bottom tab bar drawn over
 * the column. screenContent runs in BoxScope, so it must be called inside a Box. It reads
 * Repository.selected.value to pick the page and hands Repository.selected to NavigationTab, so
 * both share one selection. tabPage turns that index into a page and serves as Crossfade's
 * content.
 */
package com.brirera.game.screen.login

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.cloud.loginsdk.UserIconLevelName
import com.brirera.game.logic.LevelManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.CardPage
import com.brirera.game.screen.ChestPage
import com.brirera.game.screen.GamePage
import com.brirera.game.screen.MorePage
import com.brirera.game.screen.TalentPage
import com.brirera.game.screen.common.CurrentPlayerMoneyView
import com.brirera.game.screen.common.NavigationTab
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.tabSize

object LoginScreenContent {

    /**
     * Index 0 to 3 pick fixed pages; every other value, negatives included, falls through to
     * MorePage.
     */
    internal val tabPage: @Composable (index: Int) -> Unit = { index ->
        when (index) {
            0 -> {
                CardPage()
            }

            1 -> {
                TalentPage()
            }

            2 -> {
                GamePage()
            }

            3 -> {
                ChestPage()
            }

            else -> {
                MorePage()
            }
        }
    }

    /**
     * The Column is drawn first and the Box aligned to BottomStart second, so the tab bar lies on
     * top of the column's lower edge rather than below it.
     */
    internal val screenContent: @Composable BoxScope.() -> Unit = {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // SpaceBetween pushes the user block left and the money view right; when logged out
            // only the money view remains and sits at the start.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingLarge),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (GameApp.instance.hasLogin()) {
                    // Name text is "Lv.", the level, a space and at most six characters of the
                    // user name, e.g. level 3 and "Alexandra" give "Lv.3 Alexan".
                    UserIconLevelName(
                        picUrl = GameApp.instance.avatarUrl,
                        name = "Lv.${LevelManager.levelState.value} ${GameApp.instance.userName?.take(6)}",
                        iconId = R.drawable.main_flag
                    )
                }
                CurrentPlayerMoneyView()
            }
            // 根据选择显示对应页面
            Crossfade(
                targetState = Repository.selected.value,
                modifier = Modifier
                    .weight(1f),
                animationSpec = tween(600),
                content = tabPage
            )
            // Reserves tabSize minus paddingLarge, so the weighted page area ends above most of
            // the overlaid tab bar.
            Spacer(Modifier.size(tabSize - paddingLarge))
        }

        Box(modifier = Modifier
            .align(Alignment.BottomStart)
            .fillMaxWidth())
        {
            // Gets the selection holder itself, not its value, so the tab bar and the Crossfade
            // above share one state.
            NavigationTab(Repository.selected, listTabItems, true)
        }
    }
}
