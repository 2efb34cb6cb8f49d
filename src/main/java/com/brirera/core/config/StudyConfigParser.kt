/*
 * Builds a Study from one tab-separated row of nine columns read by position. subjectType and
 * subjectNum are comma-separated integer lists whose lengths are never compared, and any missing
 * column or non-numeric cell throws instead of being logged.
 */
package com.brirera.core.config

import com.brirera.core.model.talent.Study

class StudyConfigParser : ConfigParser<Study> {
    override fun parse(line: String): Study {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val name = parts[1].trim()
        val desc = parts[2].trim()
        // Each subject cell needs at least one integer, because an empty cell throws.
        val subjectType = parts[3].trim().split(",").map { it.toInt() }
        val subjectNum = parts[4].trim().split(",").map { it.toInt() }
        val cost = parts[5].trim().toInt()
        val limit = parts[6].trim().toInt()
        val icon = parts[7].trim()
        val levelRank = parts[8].trim().toInt()

        return Study(
            id, name, desc, subjectType, subjectNum, cost, limit, icon, levelRank
        )
    }
}
