package com.brirera.game.logic

import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getBooleanFlowByKey
import com.tapsdk.bootstrap.account.TDSUser
import kotlinx.coroutines.flow.first

object LoginManager {
    suspend fun initSdkIfNeed(){
        // SDK init is skipped while either flag is true, and a missing key defaults to true.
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
        // A signed-in user goes to the anti-addiction check. Otherwise the user must log in first.
        if (TDSUser.currentUser() != null) {
                GameApp.instance.checkAntiAddiction(GameApp.instance.activity)
        }else {
            GameApp.instance.login(GameApp.instance.activity)
        }
    }
}
