package com.brirera.core.config

import com.brirera.core.model.dungeon.Dungeon

/**
 * 副本配置解析器
 **/
class DungeonConfigParser : ConfigParser<Dungeon> {

    override fun parse(line: String): Dungeon {
        val parts = line.split("\t")
        // money and moneyFlow are parsed as Long, so values past Int range are accepted.
        // isBoss is true only for exactly 1; 0, 2 or -1 give false, and a blank cell
        // throws.
        return Dungeon(
            id = parts[0].trim().toInt(),                   // ID
            name = parts[1].trim(),                         // 名字
            money = parts[2].trim().toLong(),               // 资金
            brand = parts[3].trim().toInt(),                // 形象
            moneyFlow = parts[4].trim().toLong(),           // 现金流
            salary = parts[5].trim().toInt(),               // 工资
            rulesNum = parts[6].trim().toInt(),             // 制度数量
            rulesLevel = parts[7].trim().toInt(),           // 制度等级
            rewardSpecial = parts[8].trim().split(",").map { it.toInt() },    // id列表
            reward = parts[9].trim().split(",").map { it.toInt() },    // id列表
            rewardExp = parts[10].trim().toInt(),           // 奖励经验
            isBoss = parts[11].trim().toInt() == 1          // 是否Boss
        )
    }
}
