/*
 * Reads a config text file from the app's files/uncompress directory and hands it line by line,
 * with each line's index, to a callback on the IO dispatcher. loadLocalFile only delegates to
 * loadAssetFile, which gets its text from getTextFromAsset; that function deletes the file after a
 * successful read.
 */
package com.brirera.game.config

import com.brirera.game.application.GameApp
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载本地文件
 * @param fileName 资源文件名
 * @param processor 行处理回调 (行下标, 数据)
 */
suspend fun loadLocalFile(fileName: String, processor: (Int, String) -> Unit) {
    loadAssetFile(fileName, processor)
}

/**
 * 加载本地Asset文件
 * @param fileName 资源文件名
 * @param processor 行处理回调 (行下标, 数据)
 * @return 成功完成标识
 */
suspend fun loadAssetFile(fileName: String, processor: (Int, String) -> Unit): Boolean {
    return withContext(Dispatchers.IO) {
        val text = getTextFromAsset(fileName)
        // lines() splits on any line break, so an unreadable file yields "" and the processor
        // still runs once with index 0 and an empty line.
        text.lines().forEachIndexed { index, line -> processor(index, line) }
        // True is returned even when reading failed, because getTextFromAsset swallows its errors.
        return@withContext true
    }
}

/**
 * 获取asset文件夹中txt文件内容
 * @param [fileName] 文件名
 * @return 文件内容文本字符串
 */
fun getTextFromAsset(fileName: String): String {
    // For example, fileName "item.txt" resolves to <filesDir>/uncompress/item.txt.
    val path =
        GameApp.instance.filesDir.absolutePath + File.separator + "uncompress" + File.separator + fileName
    val file = File(path)
    var inputStream: InputStream? = null
    var content = ""
    try {
        inputStream = FileInputStream(file)
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        content = String(buffer, Charsets.UTF_8)
        // The file is deleted only after a successful read, so a second load of the same name gets
        // empty text.
        file.delete()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        inputStream?.close()
    }
    return content
}
