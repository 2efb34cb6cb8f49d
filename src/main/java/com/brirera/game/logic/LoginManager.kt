/*
 * Decides whether the SDK and login flows may run, based on two stored flags, "key_privacy" and
 * "key_permission", which both default to true. Only when both are false do SDK initialisation and
 * the anti-addiction dialog go ahead. initSdkIfNeed reads the first value of each flag and returns
 * early. dealAfterAntiAddict checks anti-addiction for an existing TDSUser and otherwise starts
 * login.
 */
package com.brirera.game.logic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getBooleanFlowByKey
import com.tapsdk.bootstrap.account.TDSUser
import kotlinx.coroutines.flow.first

object LoginManager {
    suspend fun initSdkIfNeed(){
        // Privacy is checked first, so the permission flag is never read while privacy is still
        // true.
        val privacy = getBooleanFlowByKey("key_privacy",true).first()
        if (privacy){
            return
        }
        val permission = getBooleanFlowByKey("key_permission",true).first()
        if (permission){
            return
        }
        GameApp.instance.initSDK(GameApp.instance.activity)
    }

    fun dealAfterAntiAddict() {
        if (TDSUser.currentUser() != null) {
                GameApp.instance.checkAntiAddiction(GameApp.instance.activity)
        }else {
            GameApp.instance.login(GameApp.instance.activity)
        }
    }
}

@Composable
fun AntiAddictDialogIfNeed() {
    val privacy by getBooleanFlowByKey("key_privacy", true).collectAsState(true)
    val permission by getBooleanFlowByKey("key_permission", true).collectAsState(true)
    // collectAsState starts at true, so the dialog stays hidden until both flows emit false and
    // neither the anti-addiction check nor verification has passed.
    if (!(privacy || permission) && !GameApp.instance.antiAddictPassed().value && !GameApp.verified) {
        Dialog(
            onDismissRequest = {},//点击外围无法取消显示
            properties = DialogProperties(
                dismissOnBackPress = false,//点击返回按键无法取消显示
                dismissOnClickOutside = false,//点击外围无法取消显示
                usePlatformDefaultWidth = false//应用宽度占满屏幕可用
            ),
            // The content is the holder's stored lambda, so each showing reuses the same instance.
            content = AntiAddictDialogContent.content
        )
    }
}
