/*
 * Contract every config parser follows: one text line in, one record out.
 */
package com.brirera.core.config

/**
 * 配置解析器
 **/
interface ConfigParser<T> {
    fun parse(line: String): T
}
