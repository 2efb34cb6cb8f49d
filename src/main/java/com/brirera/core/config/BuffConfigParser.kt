/*
 * Builds a Buff from the first five tab-separated columns of one line, trimming each cell before
 * use.
 */
package com.brirera.core.config

import com.brirera.core.model.buff.Buff

class BuffConfigParser : ConfigParser<Buff> {

    override fun parse(line: String): Buff {
        // A line with fewer than five columns throws IndexOutOfBoundsException, and a non-integer
        // id, type or effect cell throws NumberFormatException.
        val parts = line.split("\t")
        return Buff(
            id = parts[0].trim().toInt(),                  // Id
            name = parts[1].trim(),                        // 名称
            desc = parts[2].trim(),                        // 描述
            buffType = parts[3].trim().toInt(),            // Type
            effectTypeId = parts[4].trim().toInt()         // 效果类型
        )
    }
}
