/*
 * Turns one tab-separated row of the idle config into an Idle by reading nine columns in order:
 * six trimmed integers followed by three trimmed text fields.
 */
package com.brirera.core.config

import com.brirera.core.model.idle.Idle

class IdleConfigParser : ConfigParser<Idle> {
    override fun parse(line: String): Idle {
        // A row with fewer than nine columns throws IndexOutOfBoundsException, and any extra
        // columns are ignored.
        val columns = line.split("\t")
        val id = columns[0].trim().toInt()
        val unlockType = columns[1].trim().toInt()
        val unlockNum = columns[2].trim().toInt()
        val rewardType = columns[3].trim().toInt()
        val rewardNum = columns[4].trim().toInt()
        val rewardTime = columns[5].trim().toInt()
        val desc = columns[6].trim()
        val currentDesc = columns[7].trim()
        val icon = columns[8].trim()
        return Idle(
            id,
            unlockType,
            unlockNum,
            rewardType,
            rewardNum,
            rewardTime,
            desc,
            currentDesc,
            icon
        )
    }
}
