/*
 * For each ad request, decides whether to run the callback at once or to show an ad first,
 * alternating between two ad players. Permission to skip comes from an award record, taken from
 * the datastore cache or else fetched from the server. It is checked again only when
 * skipRequestCount has counted down to zero. The counter, canSkip and playCount are state shared
 * across calls.
 */
package com.brirera.game.ad

import com.brirera.game.api.RetrofitModel
import com.brirera.game.application.GameApp
import com.brirera.game.cloud.NetAward
import com.brirera.game.datastore.getObjectNullable
import com.brirera.game.datastore.setObject
import com.brirera.game.datastore.setObjectNullable
import com.brirera.game.debug.DebugManager
import com.brirera.game.thread.othersDispatcher
import com.brirera.game.util.toast
import com.brirera.game.util.getVersionCode
import com.brirera.game.util.versions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

object AdHolder : AdInterface {

  private var canSkip = false
  var playCount = 0

  var skipRequestCount = 0

  override fun playAd(callback: suspend () -> Unit) {
    if (DebugManager.skipAd) { // 如果不需要展示广告
      GameApp.globalScope.launch(Dispatchers.Main) {
        callback()
      }
    } else { // 如果需要展示广告
      GameApp.globalScope.launch(othersDispatcher) {
        realShowAd(callback)
      }
    }
  }

  private suspend fun realShowAd(callback: suspend () -> Unit) {
    // A fresh check happens only at zero; otherwise the last canSkip result is reused and the
    // counter just goes down at the end.
    if (skipRequestCount == 0) {
      canSkip = false
      val userCode = GameApp.instance.objectId
      if (userCode != null) {
        val myCode = AdUtil.getUserCode(userCode)
        if (myCode != null) {
          val skip = getObjectNullable("skip_ad_evidence", NetAward::class.java).firstOrNull()
            ?: RetrofitModel.getAd(myCode, getVersionCode())
          if (skip.awardString.isEmpty()) {
            canSkip = false
            setObjectNullable("skip_ad_evidence", null, NetAward::class.java)
          } else {
            val decode = userCode.let { AESUtils3.decrypt(skip.awardString, it) }
            // The award counts as valid only if decrypting it with the user's objectId yields
            // versions; its count then sets how many requests pass before the next check.
            if (decode != null && decode == versions) {
              skipRequestCount = skip.count
              canSkip = true
              setObject("skip_ad_evidence", skip, NetAward::class.java)
            } else {
              setObjectNullable("skip_ad_evidence", null, NetAward::class.java)
            }
          }
        } else {
          "广告异常，请联系程序员反馈".toast()
        }
      } else {
        "请确认已登录账号".toast()
      }
      if (!canSkip) {
        skipRequestCount = 20
      }
    }
    // 如果需要跳广告
    if (canSkip) {
      GameApp.globalScope.launch(Dispatchers.Main) {
        callback()
      }
    } else {
      // 交替展示广告
      if (playCount % 2 == 0) {
        TTAdPlayer.playAd(callback)
      } else {
        GDTAdPlayer.playAd(callback)
      }
      playCount++
    }
    skipRequestCount--
  }
}
