package com.brirera.core.config

import com.brirera.core.model.talent.Subject

/**
 * Unlike the skill rows, name comes before tier here. Fewer than 8 columns, or a non-integer
 * numeric cell, throws.
 */
class SubjectConfigParser : ConfigParser<Subject> {
    override fun parse(line: String): Subject {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val typeId = parts[1].trim().toInt()
        val attr = parts[2].trim().toInt()
        val name = parts[3].trim()
        val tier = parts[4].trim().toInt()
        val spCost = parts[5].trim().toInt()
        val desc = parts[6].trim()
        val icon = parts[7].trim()

        return Subject(
            id, typeId, attr, name, tier, spCost, desc, icon
        )
    }
}
