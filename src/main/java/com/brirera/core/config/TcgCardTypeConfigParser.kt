package com.brirera.core.config

import com.brirera.core.model.tcg.TcgCardType

class TcgCardTypeConfigParser : ConfigParser<TcgCardType> {
    override fun parse(line: String): TcgCardType {
        val parts = line.split("\t")
        
        val id = parts[0].trim().toInt()
        val name = parts[1].trim()
        val total = parts[2].trim().toInt()
        // rate accepts decimals such as "1.5".
        val rate = parts[3].trim().toDouble()
        val price = parts[4].trim().toInt()
        // sellPrice is parsed as a Long, so values above 2147483647 are accepted.
        val sellPrice = parts[5].trim().toLong()

        return TcgCardType(
            id, name, total, rate, price, sellPrice
        )
    }
}
