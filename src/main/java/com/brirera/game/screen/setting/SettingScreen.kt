/*
 * Builds a settings page in which each row is a checkbox tied to a persisted boolean key. Each row
 * reads its checked state from a datastore flow collected as Compose state. When the user toggles
 * a row, a coroutine writes the new value under the same key and then updates a matching in-memory
 * global, such as the mute flag, a pause duration, the font flag or a Repository switch. Two rows
 * are shown only under conditions: one when Repository.noAd is true, one when the loaded cards
 * reach a count.
 */
package com.brirera.game.screen.setting

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.brirera.core.cardRuleEffectPauseTime
import com.brirera.core.model.tcg.TcgCard
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getBooleanFlowByKey
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.music.MusicManager
import com.brirera.game.repository.Repository
import com.brirera.game.screen.common.GameBackground
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.screen.effect.brokenPauseTime
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.ui.theme.backIconSize
import com.brirera.game.ui.theme.buttonHeight
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.usingSystemFont

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun SettingScreen(onBackPressedDispatcher: OnBackPressedDispatcher) {
    // Holds a snapshot copy of Repository.tcgCards, so composition reads a fixed list rather than
    // the live collection.
    val cards = remember { mutableStateOf<List<TcgCard>>(emptyList()) }
    
    // The effect reruns only when the collection's size differs from the previous composition, so
    // the snapshot is refreshed on count changes.
    LaunchedEffect(Repository.tcgCards.size) {
        // The copy is taken on gameDispatcher before it is published to the state.
        withContext(gameDispatcher) {
            cards.value = Repository.tcgCards.toList()
        }
    }
    
   GameBackground(onBackPressedDispatcher) {
       Column(modifier = Modifier
           .fillMaxSize()
       ) {
           Spacer(modifier = Modifier.size(backIconSize))
           GameLabel("设置") {}
           Spacer(modifier = Modifier.size(paddingSmall))
           // With initial = false, each box shows unchecked until the datastore emits its stored
           // value.
           SettingItem(
               checked = getBooleanFlowByKey("setting_music_mute").collectAsState(initial = false).value,
               content = "静音关闭包括音乐和音效（默认仅关闭音乐）"
           ) {
               // The value is persisted first, then the runtime flag is set, both inside the
               // suspend callback.
               setBooleanValueByKey("setting_music_mute", it)
               MusicManager.muteBoth = it
           }
           SettingItem(
               checked = getBooleanFlowByKey("setting_fast_scene").collectAsState(initial = false).value,
               content = "过关场景时长缩短到0.6秒"
           ) {
               setBooleanValueByKey("setting_fast_scene", it)
               // Checked gives a 600 ms pause; unchecked restores 2600 ms.
               brokenPauseTime = if (it) 600L else 2600L
           }
           SettingItem(
               checked = getBooleanFlowByKey("setting_fast_card").collectAsState(initial = false).value,
               content = "卡牌/制度展示时长缩短到0.6秒"
           ) {
               setBooleanValueByKey("setting_fast_card", it)
               // Checked gives 600 ms; unchecked restores 2000 ms.
               cardRuleEffectPauseTime = if (it) 600L else 2000L
           }
           SettingItem(
               checked = getBooleanFlowByKey("setting_use_system_font").collectAsState(initial = false).value,
               content = "使用系统字体(重启游戏后生效)"
           ) {
               setBooleanValueByKey("setting_use_system_font", it)
               // Only the global is set here; nothing on this screen reloads fonts.
               usingSystemFont = it
           }
           // This row is composed only while noAd is true.
           if (Repository.noAd) {
               SettingItem(
                   checked = getBooleanFlowByKey("setting_auto_reward").collectAsState(initial = false).value,
                   content = "Boss奖励，展示2秒后自动领取双倍"
               ) {
                   setBooleanValueByKey("setting_auto_reward", it)
                   Repository.autoReward = it
               }
           }
           // Counts the snapshot's cards with type 1: 1999 hides the row and 2000 shows it. Before
           // the effect fills the snapshot, the list is empty, so the row stays hidden.
           if (cards.value.filter { it.type == 1 }.size >= 2000) {
               SettingItem(
                   checked = getBooleanFlowByKey("setting_auto_draw_card").collectAsState(initial = false).value,
                   content = "声望满后自动抽卡"
               ) {
                   setBooleanValueByKey("setting_auto_draw_card", it)
                   Repository.autoDrawCard = it
               }
           }
           SettingItem(
               checked = getBooleanFlowByKey("setting_draw_card_tips").collectAsState(initial = false).value,
               content = "可抽卡时候进行音效提示(视障玩家需求)"
           ) {
               setBooleanValueByKey("setting_draw_card_tips", it)
               Repository.drawCardTips = it
           }
       }
   }
}

/**
 * Renders one checkbox and its label. The suspend callback is launched in GameApp.globalScope
 * rather than in a scope tied to this composition.
 */
@Composable
fun SettingItem(
    checked: Boolean,
    content: String,
    onChecked: suspend (Boolean) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Checkbox holds no local state, so a click changes the box only after the caller's
        // flow emits the new value.
        Checkbox(
            checked = checked,
            onCheckedChange = {
                GameApp.globalScope.launch {
                    onChecked(it)
                }
            },
            modifier = Modifier
                .size(buttonHeight)
        )
        Spacer(modifier = Modifier.size(paddingSmall))
        // trimIndent removes common leading indentation; single-line labels pass through
        // unchanged.
        Text(
            content.trimIndent(),
            style = MaterialTheme.typography.h3,
        )
    }
}
