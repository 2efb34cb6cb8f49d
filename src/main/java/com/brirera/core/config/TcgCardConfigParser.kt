package com.brirera.core.config

import com.brirera.core.model.tcg.TcgCard

/**
 * Reads 5 tab-separated columns. cardType must be an integer, and name and pic are only trimmed.
 */
class TcgCardConfigParser : ConfigParser<TcgCard> {
    override fun parse(line: String): TcgCard {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val type = parts[1].trim().toInt()
        val name = parts[2].trim()
        val pic = parts[3].trim()
        val cardType = parts[4].trim().toInt()

        return TcgCard(
            id, type, name, pic, cardType
        )
    }
}
