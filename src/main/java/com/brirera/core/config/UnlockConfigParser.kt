/*
 * Builds an Unlock from one tab-separated row of seven columns read by position. conditionNum and
 * show are comma-separated integer lists, so an empty cell in either throws NumberFormatException
 * rather than giving an empty list.
 */
package com.brirera.core.config

import com.brirera.core.model.unlock.Unlock

class UnlockConfigParser : ConfigParser<Unlock> {
    override fun parse(line: String): Unlock {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val name = parts[1].trim()
        val initialLock = parts[2].trim().toInt()
        val conditionType = parts[3].trim().toInt()
        val conditionNum = parts[4].trim().split(",").map { it.toInt() }
        val show = parts[5].trim().split(",").map { it.toInt() }
        val desc = parts[6].trim()

        return Unlock(
            id, name, initialLock, conditionType, conditionNum, show, desc
        )
    }
}
