/*
 * Builds a Chest from ten tab-separated columns of one line, five of which are comma-separated
 * integer lists.
 */
package com.brirera.core.config

import com.brirera.core.model.chest.Chest

/**
 * 宝箱配置解析器
 **/
class ChestConfigParser : ConfigParser<Chest> {

    override fun parse(line: String): Chest {
        val parts = line.split("\t")
        // List cells must hold bare integers: "1,5,10" gives [1, 5, 10], while a space after a
        // comma or an empty cell makes toInt throw.
        return Chest(
            id = parts[0].trim().toInt(),
            name = parts[1].trim(),
            type = parts[2].trim().split(",").map { it.toInt() },
            levelLimit = parts[3].trim().split(",").map { it.toInt() },
            pic = parts[4].trim(),
            cost = parts[5].trim().toInt(),
            talentNum = parts[6].trim().split(",").map { it.toInt() },
            rmbNum = parts[7].trim().split(",").map { it.toInt() },
            expNum = parts[8].trim().split(",").map { it.toInt() },
            time10Pic = parts[9].trim()
        )
    }
}
