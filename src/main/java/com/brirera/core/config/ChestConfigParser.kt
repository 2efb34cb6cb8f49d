package com.brirera.core.config

import com.brirera.core.model.chest.Chest

/**
 * 宝箱配置解析器
 **/
class ChestConfigParser : ConfigParser<Chest> {

    override fun parse(line: String): Chest {
        val parts = line.split("\t")
        // Each list column is split on commas without trimming items. An empty cell gives one
        // empty string and throws, so every list needs at least one number.
        return Chest(
            id = parts[0].trim().toInt(),
            name = parts[1].trim(),
            skillMainIdLevels = parts[2].trim().split(",").map { it.toInt() },
            dropCardIds = parts[3].trim().split(",").map { it.toInt() },
            rewardKindTitle = parts[4].trim(),
            rewardKindNumber = parts[5].trim().toInt(),
            assistMainIdLevels = parts[6].trim().split(",").map { it.toInt() },
            randomMainIdLevels = parts[7].trim().split(",").map { it.toInt() },
            normalMainIdLevels = parts[8].trim().split(",").map { it.toInt() },
            secondaryId = parts[9].trim()
        )
    }
}
