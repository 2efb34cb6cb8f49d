/*
 * Reads one line into a Common from four tab-separated cells; num stays a trimmed string, while id
 * and isValid must parse as integers.
 */
package com.brirera.core.config

import com.brirera.core.model.common.Common

class CommonConfigParser : ConfigParser<Common> {

    override fun parse(line: String): Common {
        val parts = line.split("\t")
        return Common(
            id = parts[0].trim().toInt(),      // Id
            name = parts[1].trim(),            // 名称
            num = parts[2].trim(),             // 数值
            isValid = parts[3].trim().toInt()  // 是否生效
        )
    }
}
