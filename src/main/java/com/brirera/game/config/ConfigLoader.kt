/*
 * Parses one config file into a cached list of T with the given parser; fileName doubles as the
 * loader's key.
 */
package com.brirera.game.config

import com.brirera.core.config.ConfigParser

class ConfigLoader<T>(private val fileName: String, private val configParser: ConfigParser<T>) {
    private val pool = mutableListOf<T>()

    /**
     * 解析配置文件并进行缓存，如果已解析过直接返回
     */
    suspend fun loadConfig() {
        // Parsing runs only while the pool is empty, so a file with no usable lines is reread on
        // each call.
        if (pool.isEmpty()) {
            loadLocalFile(fileName) { _, line ->
                if (line.trim().isEmpty()) {
                    // Blank or whitespace-only lines are skipped and never reach the parser.
                    return@loadLocalFile
                }
                pool.add(configParser.parse(line))
            }
        }
    }

    val config: List<T>
        get() = pool

    val key: String
        get() = fileName
}
