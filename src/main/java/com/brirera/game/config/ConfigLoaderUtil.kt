/*
 * Reads a file from the public Pictures directory on external storage and passes each line with
 * its index to a callback, after asking for READ_EXTERNAL_STORAGE. suspendCoroutine bridges the
 * callback-based permission request into the coroutine, and the result is true only when
 * permission was granted and every line was processed.
 */
package com.brirera.game.config

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import com.brirera.game.application.GameApp
import com.brirera.game.util.PermissionUtil
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载sdcard文件
 * @param fileName 文件路径
 * @param processor 行文本操作回调
 * @return 成功完成标识
 */
suspend fun loadSDCardFile(
    fileName: String, processor: (Int, String) -> Unit
): Boolean {
    return withContext(Dispatchers.IO) {
        return@withContext suspendCoroutine { continuation ->
            val directory: File? =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // A missing directory or file gives false without asking for permission.
            if (directory == null) {
                continuation.resume(false)
                return@suspendCoroutine
            }
            // For example, fileName "cfg/a.txt" resolves to <Pictures>/cfg/a.txt.
            val file = File(directory.absolutePath + File.separator + fileName)
            if (!file.exists()) {
                continuation.resume(false)
                return@suspendCoroutine
            }
            PermissionUtil.requestPermissions(
                GameApp.instance.activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                // Every requested permission must be granted; an empty result array also passes,
                // since all is true on an empty array.
                if (!it.all { result -> result == PackageManager.PERMISSION_GRANTED }) {
                    continuation.resume(false)
                    return@requestPermissions
                }
                // The file is read inside the permission callback, on whatever thread delivers it.
                // A read or processor failure gives false.
                try {
                    val text = file.readLines()
                    text.forEachIndexed { index, s -> processor(index, s) }
                } catch (e: Exception) {
                    // Lines before the failing one may already have been passed to the processor.
                    continuation.resume(false)
                    return@requestPermissions
                }
                // Each path through the callback resumes the continuation exactly once.
                continuation.resume(true)
            }
        }
    }
}
