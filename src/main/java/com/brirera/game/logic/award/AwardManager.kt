/*
 * Redeems a code typed by the user, inside a coroutine on the app's global scope. The text is
 * first passed through AdUtil.getNetCode, and the prefix of the result picks the path. "p_"
 * registers the code with RetrofitModel.useCode, "c_" fetches an award with
 * RetrofitModel.getAwards, and "b_" runs both in turn. Any other result, or null, looks the raw
 * text up in the built-in awardList. The server paths need a logged-in objectId and a user code
 * derived from it. Granted awards go through Repository.gainAward and are shown by setting
 * Dialogs.awardDialog.
 */
package com.brirera.game.logic.award

import android.widget.Toast
import com.brirera.game.ad.AdHolder
import com.brirera.game.ad.AdUtil
import com.brirera.game.api.RetrofitModel
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.util.getVersionCode
import com.brirera.game.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull

object AwardManager {
    /**
     * 使用网络兑换码
     */
    fun doNetAward(text: String) {
        GameApp.globalScope.launch {
            val userName = AdUtil.getNetCode(text)
            // A "b_" prefix passes this test and also the one below, so such a code is both
            // registered and then redeemed for an award.
            if (userName != null && (userName.startsWith("p_") || userName.startsWith(
                    "b_"
                ))
            ) {
                // 个人兑换码
                val uuid = GameApp.instance.objectId
                // A null objectId is treated as not logged in, and no request is made.
                if (uuid != null) {
                    val pwd = AdUtil.getUserCode(uuid)
                        if (pwd != null) {
                        val versionCode = getVersionCode()
                        // The server call takes the decoded name, the user code and the app
                        // version, and true means the code was accepted.
                        if (RetrofitModel.useCode( userName, pwd ,versionCode)) {
                            toast("兑换码已正常录入，感谢您的支持")
                            AdHolder.skipRequestCount = 0
                            // Toast.makeText is shown on the main thread, so the long toast
                            // switches dispatcher here.
                            withContext(Dispatchers.Main){
                                Toast.makeText(GameApp.instance, "兑换码已正常录入，感谢您的支持", Toast.LENGTH_LONG).show()
                            }
                        } else {
                            toast("兑换码异常，请确认是否已经兑换成功(尝试观看广告确认)，或者联系程序员")
                            withContext(Dispatchers.Main){
                                Toast.makeText(GameApp.instance, "兑换码异常，请确认是否已经兑换成功(尝试观看广告确认)，或者联系程序员", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        toast("兑换异常，请联系程序员")
                    }
                } else {
                    toast("请确认已登录")
                }
            }
            // Both "c_" and "b_" codes ask the server for an award result for this user.
            if (userName != null && (userName.startsWith("c_") || userName.startsWith("b_"))) {
                // 联网兑换码
                val uuid = GameApp.instance.objectId
                if (uuid != null) {
                    val pwd = AdUtil.getUserCode(uuid)
                    if (pwd != null) {
                        val versionCode = getVersionCode()
                        val awardResult = RetrofitModel.getAwards(uuid, userName, pwd, versionCode)
                        // Only a valid result is granted and then published to the dialog state
                        // for display.
                        if (awardResult.valid) {
                            // 应当获取一个结果，然后展示
                            Repository.gainAward(awardResult)
                            Dialogs.awardDialog.value = awardResult
                        } else {
                            toast("兑换码异常，请确认输入是否正确，或者联系程序员")
                            withContext(Dispatchers.Main){
                                Toast.makeText(GameApp.instance, "兑换码异常，请确认输入是否正确，或者联系程序员", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        toast("兑换异常，请联系程序员")
                    }
                } else {
                    toast("请确认已登录")
                }
            } else if (!(userName != null && (userName.startsWith("p_") || userName.startsWith("b_")))) {
                val awardCodeList = awardList
                // The lookup matches the original text, not the decoded name.
                val find = awardCodeList.find { text == it.code }// 从本地内置理查询
                if (find == null) {
                    toast("未查找到兑换码")
                } else {
                    // A missing stored value counts as 0, meaning unused, and any nonzero value
                    // marks the code as already redeemed.
                    val getResult = getLongFlowByKey(key = find.code).firstOrNull() ?: 0L
                    if (getResult != 0L) {
                        toast("该兑换码已被使用")
                    } else {
                        // The code is stored as 1 before the award is granted, so entering the
                        // same code a second time hits the "already used" branch.
                        setLongValueByKey(find.code, 1L)
                        Repository.gainAward(find)
                        Dialogs.awardDialog.value = find
                    }
                }
            }
        }
    }
}
