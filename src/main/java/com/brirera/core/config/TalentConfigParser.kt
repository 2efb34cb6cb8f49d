package com.brirera.core.config

import com.brirera.core.model.talent.Talent

/**
 * Reads the first 10 tab-separated columns.
 */
class TalentConfigParser : ConfigParser<Talent> {
    override fun parse(line: String): Talent {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val type = parts[1].trim().toInt()
        val name = parts[2].trim()
        // cond1 and cond2 may differ in length here, because nothing compares them the way the
        // skill requirement lists are compared.
        val cond1 = parts[3].trim().split(",").map { it.toInt() }
        val cond2 = parts[4].trim().split(",").map { it.toInt() }
        val tier = parts[5].trim().toInt()
        val spCost = parts[6].trim().toInt()
        val recovery = parts[7].trim().toInt()
        val trainTime = parts[8].trim().toInt()
        val icon = parts[9].trim()

        return Talent(
            id, type, name, cond1, cond2, tier, spCost, recovery, trainTime, icon
        )
    }
}
