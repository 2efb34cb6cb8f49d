@file:JvmName("GameCloudSaverDefaultKt")

package com.brirera.game.cloud.saver

import com.brirera.game.application.GameApp
import com.brirera.game.config.compressZip4j
import com.brirera.game.config.openText
import com.brirera.game.util.byte2HexWithBlank
import com.brirera.game.util.toast
import com.brirera.game.util.versions
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This is evaluated once, when this file's class first loads, so GameApp.instance must exist by
 * then.
 */
val savePath =
    "${GameApp.instance.filesDir.absolutePath}${File.separator}datastore${File.separator}_settings1.preferences_pb"

suspend fun getCurrentSave(): String? = withContext(Dispatchers.IO) {
    // The path is fixed, so each call overwrites the previous zip.
    val outZipFileAbsolutePath = "${GameApp.instance.cacheDir.absolutePath}${File.separator}compressed.zip"
    GameApp.instance.objectId?.let {
        compressZip4j(outZipFileAbsolutePath, savePath, "$it$versions")
    } ?: toast("TapTap id获取异常，无法上传存档")
    byte2HexWithBlank(openText(outZipFileAbsolutePath))
}
