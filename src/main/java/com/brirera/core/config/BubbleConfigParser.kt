/*
 * Turns one tab-separated line into a Bubble from its first four trimmed columns; id, skillId and
 * talker must parse as integers, and any further columns are ignored.
 */
package com.brirera.core.config

import com.brirera.core.model.bubble.Bubble

class BubbleConfigParser : ConfigParser<Bubble> {

    override fun parse(line: String): Bubble {
        val parts = line.split("\t")
        return Bubble(
            id = parts[0].trim().toInt(),            // 气泡ID
            desc = parts[1].trim(),                  // 气泡内容
            skillId = parts[2].trim().toInt(),       // 技能ID
            talker = parts[3].trim().toInt()         // 说话者
        )
    }
}
