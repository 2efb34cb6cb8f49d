/*
 * Maps one tab-separated row of eight columns, by position, onto a Subject. name, icon and
 * levelIcon stay trimmed strings, and the other five cells become Ints; columns past the eighth
 * are ignored.
 */
package com.brirera.core.config

import com.brirera.core.model.talent.Subject

/**
 * Fewer than 8 columns, or a non-integer numeric cell, throws.
 */
class SubjectConfigParser : ConfigParser<Subject> {
    override fun parse(line: String): Subject {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val mainId = parts[1].trim().toInt()
        val level = parts[2].trim().toInt()
        val name = parts[3].trim()
        val levelLimit = parts[4].trim().toInt()
        val exp = parts[5].trim().toInt()
        val icon = parts[6].trim()
        val levelIcon = parts[7].trim()

        return Subject(
            id, mainId, level, name, levelLimit, exp, icon, levelIcon
        )
    }
}
