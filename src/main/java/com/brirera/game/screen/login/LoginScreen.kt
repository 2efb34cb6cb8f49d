/*
 * Lists five TabData entries, each built from three strings, and composes the login screen: the
 * game background holding LoginScreenContent's content, followed by the anti-addiction dialog
 * check.
 */
package com.brirera.game.screen.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.brirera.game.logic.AntiAddictDialogIfNeed
import com.brirera.game.logic.LoginManager
import com.brirera.game.screen.common.GameBackground
import com.brirera.game.screen.common.TabData

val listTabItems = listOf(
    TabData("卡组", "main_entry_3", "common_cards"         ),
    TabData("天赋", "main_entry_2", "common_talent"        ),
    TabData("生涯", "main_entry_1", "common_exp"           ),
    TabData("抽卡", "main_entry_4", "common_ticket_high"   ),
    TabData("更多", "main_entry_5", "common__more"         ),
)
@Composable
fun LoginScreen() {
    // The Unit key runs SDK initialization once when LoginScreen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        LoginManager.initSdkIfNeed()
    }
    GameBackground(content = LoginScreenContent.screenContent)
    AntiAddictDialogIfNeed()
}
