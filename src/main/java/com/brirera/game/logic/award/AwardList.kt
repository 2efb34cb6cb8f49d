/*
 * Builds a fixed list of code awards once, when awardList is first initialized, each pairing a
 * code and message with its reward amounts.
 */
package com.brirera.game.logic.award

import com.brirera.game.util.getVersion

val awardList: List<Award> = buildList {
    add(
        Award(
            code = "摸鱼大作战",
            message = "欢迎加入QQ群123456789获得更多攻略和游戏资讯",
            money = 1_000_000,
            normalPackage = 10,
        )
    )
    add(
        Award(
            code = "摸鱼快乐",
            message = "欢迎加入QQ群123456789获得更多攻略和游戏资讯",
            money = 2_000_000,
            talent = 3,
            exp = 30,
            normalPackage = 20,
            rarePackage = 1
        )
    )
    // This entry and the next have the same message and rewards and differ only in their code.
    add(
        Award(
            code = "bug补偿",
            message = "各位玩家不好意思，由于挂机金币最低级别错误，导致收集完10张英雄卡，反而降低了挂机数值，特此补偿，感谢支持",
            money = 2_000_000,
            talent = 3,
            exp = 30,
            normalPackage = 20,
            rarePackage = 2
        )
    )
    add(
        Award(
            code = "bug补偿2",
            message = "各位玩家不好意思，由于挂机金币最低级别错误，导致收集完10张英雄卡，反而降低了挂机数值，特此补偿，感谢支持",
            money = 2_000_000,
            talent = 3,
            exp = 30,
            normalPackage = 20,
            rarePackage = 2
        )
    )
    // The version is read once so that the code and the message text of the last entry both use
    // the same value.
    val version = getVersion()
    add(
        Award(
            version,
            "欢迎来到【摸鱼大作战】版本：${version}，祝你开心～",
            money = 1_000_000,
            normalPackage = 10,
        )
    )
}
