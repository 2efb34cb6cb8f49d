package com.brirera.core.config

import com.brirera.core.model.talent.Talent

/**
 * Reads the first 10 tab-separated columns.
 */
class TalentConfigParser : ConfigParser<Talent> {
    override fun parse(line: String): Talent {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val mainId = parts[1].trim().toInt()
        val name = parts[2].trim()
        // subjectType and subjectNum may differ in length here, because nothing compares them the
        // way the skill requirement lists are compared.
        val subjectType = parts[3].trim().split(",").map { it.toInt() }
        val subjectNum = parts[4].trim().split(",").map { it.toInt() }
        val level = parts[5].trim().toInt()
        val levelLimit = parts[6].trim().toInt()
        val talentSkill = parts[7].trim().toInt()
        val cost = parts[8].trim().toInt()
        val icon = parts[9].trim()

        return Talent(
            id, mainId, name, subjectType, subjectNum, level, levelLimit, talentSkill, cost, icon
        )
    }
}
