package com.brirera.core.config

import com.brirera.core.model.task.GameTask

class GameTaskConfigParser : ConfigParser<GameTask> {
    override fun parse(line: String): GameTask {
        // Columns are tab-separated. A line with fewer than six columns throws
        // IndexOutOfBoundsException.
        val columns = line.split("\t")
        val id = columns[0].trim().toInt()
        val desc = columns[1].trim()
        val type = columns[2].trim().toInt()
        val subType = columns[3].trim().toInt()
        val num = columns[4].trim().toInt()
        // The limits are not trimmed one by one, and an empty column throws NumberFormatException.
        val levelLimit = columns[5].trim().split(",").map { it.toInt() }
        return GameTask(id, desc, type, subType, num, levelLimit)
    }
}
