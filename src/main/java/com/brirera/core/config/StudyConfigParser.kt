package com.brirera.core.config

import com.brirera.core.model.talent.Study

/**
 * Reads the first 9 tab-separated columns and ignores any extras. Fewer columns throw.
 */
class StudyConfigParser : ConfigParser<Study> {
    override fun parse(line: String): Study {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val name = parts[1].trim()
        val desc = parts[2].trim()
        // Each condition cell needs at least one integer, because an empty cell throws.
        val cond1 = parts[3].trim().split(",").map { it.toInt() }
        val cond2 = parts[4].trim().split(",").map { it.toInt() }
        val energyMax = parts[5].trim().toInt()
        val recovery = parts[6].trim().toInt()
        val icon = parts[7].trim()
        val type = parts[8].trim().toInt()

        return Study(
            id, name, desc, cond1, cond2, energyMax, recovery, icon, type
        )
    }
}
