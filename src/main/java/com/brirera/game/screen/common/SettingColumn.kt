/*
 * Shows a rounded panel of icon buttons built from a shared observable list of setting entries.
 * Each entry supplies its label and icon through lambdas, so they are read again on every
 * recomposition and can follow mute and pause state. Entries flagged for in-game use are hidden
 * unless a game is running. A click runs the entry's action, then clears and refills the list so
 * Compose sees the state list change and redraws the panel.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.logic.speed.GameSpeedManager
import com.brirera.game.music.MusicManager
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.ui.theme.b15
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.settingSize
import com.brirera.game.util.gotoSetting

/**
 * A mutable state list at top level, so every SettingColumn shares and observes the same entries.
 */
val settingItems = mutableStateListOf<SettingItem>(
    SettingItem(
        { "设置" },
        { R.drawable.common_setting1 },
        action = { gotoSetting() }
    ),
    SettingItem(
        {
            // Evaluated each time the label is requested, so the text offers the opposite of the
            // current mute state.
            if (MusicManager.mute) {
                "开启声音"
            } else {
                "关闭声音"
            }
        },
        {
            if (MusicManager.mute) {
                R.drawable.common_setting4_2
            } else
                R.drawable.common_setting4
        },
        action = {
            MusicManager.switchMute()
        }
    ),
    SettingItem(
        { "战报" },
        { R.drawable.common_setting5 },
        true,
        { Dialogs.infoDialog.value = true }
    ),
    SettingItem(
        {
            // Label and icon follow isStop, but the click calls nextSpeed, so what this entry
            // shows after a click depends on how nextSpeed changes isStop.
            if (GameSpeedManager.isStop) {
                "继续游戏"
            } else
                "暂停游戏"
        },
        {
            if (GameSpeedManager.isStop) {
                R.drawable.common_setting2
            } else
                R.drawable.common_setting2_2
        },
        true,
        {
            GameSpeedManager.nextSpeed()
        }
    ),
    SettingItem(
        { "投降" },
        { R.drawable.common_setting3 },
        true,
        { Dialogs.quitGameDialog.value = true },
    )
)

@Suppress("AssignedValueIsNeverRead", "KotlinConstantConditions")
@Composable
fun SettingColumn(modifier: Modifier) {
    // Clip comes before background so the fill takes the rounded shape, and padding is applied
    // inside that fill.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(paddingMedium))
            .background(b15)
            .padding(paddingSmall),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Entries whose inGame is false always appear; those with inGame true appear only
            // while Repository.inGame.value is true.
            settingItems.filter { Repository.inGame.value || !it.inGame }.forEach { setting: SettingItem ->
                EffectButton(
                    onClick = {
                        setting.action()
                        // 强制更新列表以触发 label 变化
                        val items = settingItems.toList()
                        settingItems.clear()
                        settingItems.addAll(items)
                    }
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The name is used only as the content description, so the button has no
                        // visible text.
                        Image(
                            painter = painterResource(setting.icon()),
                            contentDescription = setting.name(),
                            modifier = Modifier.size(settingSize)
                        )
                        // The spacer after each image separates consecutive buttons in the column.
                        Spacer(Modifier.size(paddingSmall))
                    }
                }
            }
        }
    }
}
