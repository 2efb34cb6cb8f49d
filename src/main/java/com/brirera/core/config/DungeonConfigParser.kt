package com.brirera.core.config

import com.brirera.core.model.dungeon.Dungeon

/**
 * 副本配置解析器
 **/
class DungeonConfigParser : ConfigParser<Dungeon> {

    override fun parse(line: String): Dungeon {
        val parts = line.split("\t")
        // needTime and rewardNumber are parsed as Long, so values past Int range are accepted.
        // isRepeatableDrop is true only for exactly 1; 0, 2 or -1 give false, and a blank cell
        // throws.
        return Dungeon(
            id = parts[0].trim().toInt(),                   // ID
            name = parts[1].trim(),                         // 名字
            needTime = parts[2].trim().toLong(),            // 需要玩家时间
            rewardType = parts[3].trim().toInt(),           // 奖励类型
            rewardNumber = parts[4].trim().toLong(),        // 奖励数量
            successRate = parts[5].trim().toInt(),          // 成功率
            monster1Id = parts[6].trim().toInt(),           // id
            reCheckNumber = parts[7].trim().toInt(),        // 重加次数
            successAwardsId1 = parts[8].trim().split(",").map { it.toInt() },    // id列表
            successAwardsId2 = parts[9].trim().split(",").map { it.toInt() },    // id列表
            passType = parts[10].trim().toInt(),            // 通过类型
            isRepeatableDrop = parts[11].trim().toInt() == 1       // 是否可重复掉落
        )
    }
}
