/*
 * Maps one tab-separated line of thirteen columns onto Card's constructor by position, so the
 * column order must match the parameter order exactly.
 */
package com.brirera.core.config

import com.brirera.core.model.skill.Card

class CardConfigParser : ConfigParser<Card> {
    override fun parse(line: String): Card {
        val parts = line.split("\t")
        // The list cell is split on commas without trimming each item: "7,8,9" gives [7, 8, 9],
        // but "7, 8" throws on " 8" and an empty cell throws on "".
        return Card(
            parts[0].trim().toInt(),                  // Id
            parts[1].trim().toInt(),                  // 卡牌等级
            parts[2].trim(),                          // 卡牌名称
            parts[3].trim(),                          // 卡牌描述
            parts[4].trim(),                          // 卡牌图标
            parts[5].trim().toInt(),                  // 效果类型
            parts[6].trim().toInt(),                  // 效果目标
            parts[7].trim().toInt(),                  // 效果数值
            parts[8].trim().toInt(),                  // 英雄ID，效果作用于英雄时此参数生效
            parts[9].trim().toInt(),                  // 增益效果类型
            parts[10].trim(),
            parts[11].trim().split(",").map { it.toInt() },    // 卡牌ID列表
            parts[12].trim().toInt()
        )
    }
}
