/*
 * Uploads the player's level and card-collection progress to the cloud after fixed delays, and
 * only when each value differs from the last one uploaded. One IO coroutine on the app's global
 * scope runs the two checks in turn. Each is skipped when the user is not logged in.
 */
package com.brirera.game.logic

import com.brirera.game.api.RetrofitModel
import com.brirera.game.application.GameApp
import com.brirera.game.model.CardRecord
import com.brirera.game.model.LevelRecord
import com.brirera.game.repository.Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//云端相关的存档逻辑
object CloudManager {
    /**
     * Starts at 1, so a player still on level 1 posts no level record.
     */
    var lastLevel = 1
    var lastProgress = 0.0
    //延迟存档逻辑：2分钟后上传关卡记录，再过2分钟上传卡牌收集进度
    fun initDataSave(){
        // Each call starts another coroutine.
        GameApp.globalScope.launch(Dispatchers.IO) {
            delay(2 * 60 * 1000)
            if (GameApp.instance.hasLogin()) {
                val curLevel = LevelManager.getLevel()
                // Skips the upload when the level is unchanged since the last upload.
                if (lastLevel != curLevel) {
                    lastLevel = curLevel
                    GameApp.instance.objectId?.let {
                        val levelRecord = LevelRecord(it,GameApp.instance.userName?:"",GameApp.instance.avatarUrl?:"",LevelManager.getLevel())
                        RetrofitModel.postLevelRecord(levelRecord)
                    }
                }

            }
            delay(2 * 60 * 1000)
            if (GameApp.instance.hasLogin()) {
                // Share of the card pool collected; for example, 30 of 120 cards gives 0.25.
                val curProgress = Repository.tcgCards.size / Repository.gameCore.tcgCardPool.size.toDouble()

                if (lastProgress != curProgress) {
                    lastProgress = curProgress
                    GameApp.instance.objectId?.let {
                        val cardRecord = CardRecord(it,GameApp.instance.userName?:"",GameApp.instance.avatarUrl?:"",LevelManager.getLevel(), progress = lastProgress)
                        RetrofitModel.postCardRecord(cardRecord)
                    }
                }
            }
        }
    }
}
