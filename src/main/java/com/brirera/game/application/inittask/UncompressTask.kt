/*
 * Rebuilds the uncompress folder under filesDir on every run. It deletes any existing copy, copies
 * the bundled impossible.mp3 asset into the cache directory, then extracts it with
 * uncompressZip4j, passing versions.
 */
package com.brirera.game.application.inittask

import com.brirera.game.application.GameApp
import com.brirera.game.config.copyFileFromStream
import com.brirera.game.config.uncompressZip4j
import com.brirera.game.util.versions
import com.roguelike.task.AloyTask
import java.io.File

class UncompressTask : AloyTask<GameApp> {

    override fun execute(context: GameApp) {

        val unCompressDir =
            File("${GameApp.instance.filesDir.absolutePath}${File.separator}uncompress")

        // Deleting first means the folder holds only what this run extracts.
        if (unCompressDir.exists()) {
            unCompressDir.deleteRecursively()
        }

        val secretFile =
            File("${GameApp.instance.cacheDir.absolutePath}${File.separator}impossible.mp3")

        // 把文件拷贝到cache，每次都复制文件
        val inputStream = GameApp.instance.assets.open("impossible.mp3")
        val secretFilePath = copyFileFromStream(secretFile, inputStream)

        val outputDir = "${GameApp.instance.filesDir.absolutePath}${File.separator}uncompress"
        uncompressZip4j(secretFilePath, outputDir, versions)

    }

}
