package com.brirera.core.config

import com.brirera.core.model.idle.Idle

class IdleConfigParser : ConfigParser<Idle> {
    override fun parse(line: String): Idle {
        // This needs nine tab-separated columns.
        val columns = line.split("\t")
        val id = columns[0].trim().toInt()
        val guaJilevel = columns[1].trim().toInt()
        val weaponId = columns[2].trim().toInt()
        val equipmentId = columns[3].trim().toInt()
        val heroId = columns[4].trim().toInt()
        val heroLevel = columns[5].trim().toInt()
        // The last three columns are kept as trimmed strings and are not parsed.
        val talentPointId = columns[6].trim()
        val passId = columns[7].trim()
        val currency = columns[8].trim()
        return Idle(
            id,
            guaJilevel,
            weaponId,
            equipmentId,
            heroId,
            heroLevel,
            talentPointId,
            passId,
            currency
        )
    }
}
