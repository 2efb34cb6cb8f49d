package com.brirera.core.config

import com.brirera.core.model.level.RoleLevel

class LevelConfigParser : ConfigParser<RoleLevel> {
    override fun parse(line: String): RoleLevel {
        val columns = line.split("\t")
        val level = columns[0].trim().toInt()
        // nextExp and totalExp are read as Long, so they may go beyond the Int range.
        val nextExp = columns[1].trim().toLong()
        val totalExp = columns[2].trim().toLong()
        return RoleLevel(level, nextExp, totalExp)
    }
}
