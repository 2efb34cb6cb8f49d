package com.brirera.core.config

import com.brirera.core.model.tcg.TcgCardType

class TcgCardTypeConfigParser : ConfigParser<TcgCardType> {
    override fun parse(line: String): TcgCardType {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val name = parts[1].trim()
        val role = parts[2].trim().toInt()
        // multi accepts decimals such as "1.5".
        val multi = parts[3].trim().toDouble()
        val sp = parts[4].trim().toInt()
        // time is parsed as a Long, so values above 2147483647 are accepted.
        val time = parts[5].trim().toLong()

        return TcgCardType(
            id, name, role, multi, sp, time
        )
    }
}
