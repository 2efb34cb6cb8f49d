package com.brirera.core.config

import com.brirera.core.model.task.GameTask

class GameTaskConfigParser : ConfigParser<GameTask> {
    override fun parse(line: String): GameTask {
        // Columns are tab-separated. A line with fewer than six columns throws
        // IndexOutOfBoundsException.
        val columns = line.split("\t")
        val id = columns[0].trim().toInt()
        val event = columns[1].trim()
        val variable = columns[2].trim().toInt()
        val rewardType = columns[3].trim().toInt()
        val rewardValue = columns[4].trim().toInt()
        // The ids are not trimmed one by one, and an empty column throws NumberFormatException.
        val nextId = columns[5].trim().split(",").map { it.toInt() }
        return GameTask(id, event, variable, rewardType, rewardValue, nextId)
    }
}
