/*
 * Copies streams to files, packs a single file or every configured asset file into a zip archive
 * through zip4j with optional ZIP_STANDARD encryption, extracts archives, and reads or writes
 * whole files as byte arrays. compressConfigs walks ConfigManager.configLoaders and uses each
 * loader's key both as the asset to open and as the entry name in the archive. copyFileFromStream,
 * openText and saveText print and swallow their I/O errors instead of throwing them.
 */
package com.brirera.game.config

import com.brirera.game.application.GameApp
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

/**
 * 拷贝文件
 * @param copyTarget 拷贝的目标文件
 * @param inStream 待拷贝的文件流
 * @return 磁盘的存储路径
 */
fun copyFileFromStream(copyTarget: File, inStream: InputStream): String {
    // Any file already at the target is removed before the stream is written.
    if (copyTarget.exists()) {
        copyTarget.delete()
    }
    try {
        val fos = FileOutputStream(copyTarget)
        val buffer = ByteArray(1024)
        var byteCount = 0
        // The assignment inside also keeps the real count, so the last partial chunk writes only
        // its valid bytes; a 2500-byte stream is written as 1024, 1024, then 452.
        while (inStream.read(buffer).also { byteCount = it } != -1) {
            fos.write(buffer, 0, byteCount)
        }
        fos.flush()
        // The caller's input stream is closed here, so it cannot be reused after the copy.
        inStream.close()
        fos.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // The path is returned even after a caught IOException, so it does not prove the copy
    // finished.
    return copyTarget.absolutePath
}

/**
 * 压缩单个文件
 */
fun compressZip4j(zipFilePath: String, compressFilePath: String, password: String) {
    val zipFile = ZipFile(File(zipFilePath))
    val param = ZipParameters()
    //基本参数设置 压缩方法、压缩等级
    param.compressionMethod = CompressionMethod.DEFLATE
    param.compressionLevel = CompressionLevel.HIGHER
    //设置了密码
    if (password.isNotEmpty()) {
        param.isEncryptFiles = true
        param.encryptionMethod = EncryptionMethod.ZIP_STANDARD
    }
    zipFile.setPassword(password.toCharArray())
    //向压缩文件中追加文件
    zipFile.addFile(File(compressFilePath), param)
}

/**
 * 压缩全部配置文件
 */
@Throws(IOException::class)
fun compressConfigs(zipFilePath: String, password: String) {
    val zipFile = ZipFile(File(zipFilePath))
    val param = ZipParameters()
    //基本参数设置 压缩方法、压缩等级
    param.compressionMethod = CompressionMethod.DEFLATE
    param.compressionLevel = CompressionLevel.FASTEST
    //设置了密码
    if (password.isNotEmpty()) {
        param.isEncryptFiles = true
        param.encryptionMethod = EncryptionMethod.ZIP_STANDARD
    }
    zipFile.setPassword(password.toCharArray())
    // The same parameters object is reused for every entry, and only fileNameInZip changes, so
    // each entry is named after its asset path.
    for (loader in ConfigManager.configLoaders) {
        param.fileNameInZip = loader.key
        // use closes each asset stream once its entry is written, even if addStream throws.
        GameApp.instance.assets.open(loader.key).use { inputStream ->
            //向压缩文件中追加文件流
            zipFile.addStream(inputStream, param)
        }
    }
}

/**
 * 解压缩zip4j
 * @param zipFilePath 压缩包文件路径
 * @param filePath 解压缩文件存储路径文件
 * @param password 解压缩密码
 */
fun uncompressZip4j(zipFilePath: String, filePath: String, password: String) {
    val zipFile = ZipFile(File(zipFilePath))
    // Validity is checked first so a damaged archive raises ZipException before anything is
    // extracted.
    if (!zipFile.isValidZipFile) {
        throw ZipException("压缩文件不合法,可能被损坏.")
    }
    //如果压缩包设置了密码
    if (zipFile.isEncrypted) {
        zipFile.setPassword(password.toCharArray())
    }
    zipFile.extractAll(filePath)
}

/**
 * 读取文本文件
 * @param path 文件路径
 * @return 返回文件字节数组，失败时返回null
 */
fun openText(path: String?): ByteArray? {
    return try {
        val fin = FileInputStream(path)
        // available() is taken as the file length and a single read is expected to fill the
        // buffer.
        val buffer = ByteArray(fin.available()) //声明数据byte数组长度
        fin.read(buffer)
        fin.close()
        buffer
    } catch (e: Exception) {
        e.printStackTrace()
        // Null is returned on any failure, including a null or missing path.
        null
    }
}

/**
 * 保存文本文件
 */
fun saveText(path: String, txt: ByteArray) {
    try {
        val fout = FileOutputStream(path)
        fout.write(txt)
        fout.close()
    } catch (e: Exception) {
        // A failed write is only printed, so callers get no signal of it.
        e.printStackTrace()
    }
}
