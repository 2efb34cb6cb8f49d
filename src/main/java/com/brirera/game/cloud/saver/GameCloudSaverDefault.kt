/*
 * Packs the game's datastore file into a zip keyed by objectId followed by versions, and carries
 * it as hex text inside a GameSave. Upload zips, stamps the text with user id and current time,
 * and posts it through RetrofitModel. Restore writes the hex back as bytes, unzips with the same
 * key, moves the settings file onto savePath and restarts the app.
 */
@file:JvmName("GameCloudSaverDefaultKt")

package com.brirera.game.cloud.saver

import com.brirera.game.api.RetrofitModel
import com.brirera.game.application.GameApp
import com.brirera.game.config.compressZip4j
import com.brirera.game.config.openText
import com.brirera.game.config.saveText
import com.brirera.game.config.uncompressZip4j
import com.brirera.game.util.byte2HexWithBlank
import com.brirera.game.util.hex2Bytes
import com.brirera.game.util.toast
import com.brirera.game.util.triggerRebirth
import com.brirera.game.util.versions
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import timber.log.Timber

class GameCloudSaverDefault : GameCloudSaver {

    override suspend fun uploadCurrentSave(): Boolean {
        // Without an objectId this returns false and shows no toast.
        val userId = GameApp.instance.objectId ?: return false
        val save = getCurrentSave() ?: run {
            toast("本地存档打包异常，请反馈")
            return false
        }
        val gameSave = GameSave(userId, System.currentTimeMillis(), save)
        return try {
            RetrofitModel.postGameSave(gameSave)
            toast("存档上传成功")
            true
        } catch (e: Exception) {
            Timber.e(e)
            toast("存档上传失败，请反馈")
            false
        }
    }

    override suspend fun getCloudSave(): GameSave? {
        return try {
            // A null objectId throws here and is caught below, so the result is null with the "no
            // cloud save" toast.
            val userId = GameApp.instance.objectId!!
            RetrofitModel.getGameSave(userId)
        } catch (e: Exception) {
            Timber.e(e)
            toast("暂无云存档")
            null
        }
    }

    override suspend fun useThisCloudSave(save: GameSave) {
        val temp = File("${GameApp.instance.cacheDir.absolutePath}${File.separator}tmp.save")
        saveText(temp.absolutePath, hex2Bytes(save.save))
        val uncompressedDirPath = "${GameApp.instance.cacheDir.absolutePath}${File.separator}uncompressed.save"
        GameApp.instance.objectId?.let {
            uncompressZip4j(temp.absolutePath, uncompressedDirPath, "$it$versions")
            val settings =
                File("${uncompressedDirPath}${File.separator}_settings1.preferences_pb")
            // Overwrites the live datastore file; the restart two seconds later makes the app load
            // it.
            settings.renameTo(File(savePath))
        } ?: run {
            toast("TapTap id获取异常，无法下载存档")
            return
        }
        toast("存档同步成功，2秒后自动重启应用")
        delay(2000)
        triggerRebirth()
    }

}

/**
 * Path of the datastore file that is zipped for upload and replaced on restore.
 */
val savePath =
    "${GameApp.instance.filesDir.absolutePath}${File.separator}datastore${File.separator}_settings1.preferences_pb"

/**
 * Runs on the IO dispatcher and returns the zip's bytes as hex text made by byte2HexWithBlank.
 */
suspend fun getCurrentSave(): String? = withContext(Dispatchers.IO) {
    val outZipFileAbsolutePath = "${GameApp.instance.cacheDir.absolutePath}${File.separator}compressed.zip"
    GameApp.instance.objectId?.let {
        compressZip4j(outZipFileAbsolutePath, savePath, "$it$versions")
    } ?: toast("TapTap id获取异常，无法上传存档")
    byte2HexWithBlank(openText(outZipFileAbsolutePath))
}
