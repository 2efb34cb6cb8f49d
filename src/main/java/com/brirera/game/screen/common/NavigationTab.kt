/*
 * Draws a row of tabs that set the page index held in pageState, where each tab can be gated by an
 * unlock condition. For each title, unlock data is looked up by the tab's position. When haveLock
 * is true, the code observes that data's unlocked flow. A locked tab shows a lock image and toasts
 * its description when clicked. An unlocked tab changes the page only after the app instance's
 * verification call returns true.
 */
package com.brirera.game.screen.common

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.logic.unlock.UnlockManager
import com.brirera.game.screen.effect.Effects
import com.brirera.game.ui.theme.imageSmallPlusFrame
import com.brirera.game.util.toast

import kotlinx.coroutines.launch

@Composable
fun NavigationTab(pageState: MutableState<Int>, titles: List<TabData>, haveLock: Boolean = false) {
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom,
    ) {
        titles.withIndex().forEach { (index, data) ->
            val unlockData = UnlockManager.getTabUnlock(index)
            // 只有[haveLock]为true才使用锁定功能，其他情况都不锁定
            val unlock = if (haveLock) {
                // An index with no unlock data counts as unlocked.
                unlockData?.let {
                    // The initial value is false, so a guarded tab draws as locked until the flow
                    // emits.
                    UnlockManager.getUnlockedFlow(unlockData).collectAsState(false).value
                } ?: true
            } else {
                true
            }
            EffectButton(onClick = {
                if (unlock) {
                    // If this returns false, the page index stays unchanged.
                    if (GameApp.instance.verifiedOrShowDialog()) {
                        scope.launch {
                            pageState.value = index
                            // Moving to page index 2 also clears the card effects.
                            if (index == 2) {
                                Effects.cardEffects.value = null
                            }
                        }
                    }
                } else {
                    unlockData?.desc?.toast()
                }
            }) {
                Box(contentAlignment = Alignment.Center) {
                    // The selected state is derived by comparing this tab's index with pageState.
                    TabTitle(data, index == pageState.value, unlock)
                    if (!unlock) {
                        Image(
                            painter = painterResource(R.drawable.common_lock),
                            modifier = Modifier.size(imageSmallPlusFrame),
                            contentDescription = ""
                        )
                    }
                }
            }
        }
    }
}
