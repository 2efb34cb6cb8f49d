/*
 * Turns a drop type and value into an Award without granting it. Card types draw random ids from
 * the core's card pools, one independent draw per card, so the same id can repeat.
 */
package com.brirera.game.repository

import com.brirera.core.util.RANDOM
import com.brirera.game.logic.award.Award

//预览奖励
suspend fun Repository.peekDropWork(dropType: Int, value: Int): Award {
    // The kinds follow Chest.getNumByType. Value is an amount, or a card count for types 2, 5
    // and 6; type 0 and unknown types give an empty award.
    return when (dropType) {
        0 -> {
            Award()
        }

        1 -> {
            Award(talent = value)
        }

        2 -> {
            Award(cards = value.toRecruitCardIdList())
        }

        3 -> {
            Award(money = value)
        }

        4 -> {
            Award(exp = value)
        }

        5 -> {
            Award(cards = value.toWarCardIdList())

        }

        6 -> {
            Award(tcgCards = value.toTcgCardIdList())
        }

        else -> {
            Award()
        }
    }
}

private fun Int.toRecruitCardIdList(): List<Int> {
    val ids = mutableListOf<Int>()
    // A count of 0 or less gives an empty list.
    for (i in 0 until this) {
        // Recruit cards are rare 0 and level 0. The pool is filtered and shuffled on each pass,
        // and first() throws if nothing matches.
        val randomCard = Repository.gameCore.cardPool.filter { it.rare == 0 && it.level == 0 }.shuffled(RANDOM).first()
        ids.add(randomCard.id)
    }
    return ids
}

private fun Int.toWarCardIdList(): List<Int> {
    val ids = mutableListOf<Int>()
    for (i in 0 until this) {
        // War cards use rare 1 but are otherwise drawn the same way.
        val randomCard = Repository.gameCore.cardPool.filter { it.rare == 1 && it.level == 0 }.shuffled(RANDOM).first()
        ids.add(randomCard.id)
    }
    return ids
}

private fun Int.toTcgCardIdList(): List<Int> {
    val ids = mutableListOf<Int>()
    for (i in 0 until this) {
        // TCG cards come from the whole tcg pool with no filter.
        val randomCard = Repository.gameCore.tcgCardPool.shuffled(RANDOM).first()
        ids.add(randomCard.id)
    }
    return ids
}
