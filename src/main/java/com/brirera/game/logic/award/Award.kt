/*
 * Award bundles a reward (money, talent points, experience, package counts and card id lists) with
 * its code, message and display flags. Awards combine with + and scale with *, and both operators
 * build their result through copy. So only the reward amounts and card lists change, while code,
 * message, the flags and action come from the left operand. The action lambda is left out of Moshi
 * serialization.
 */
package com.brirera.game.logic.award

import com.squareup.moshi.Json

data class Award(
    val code: String = "",//优惠券码
    val message: String = "",//优惠券描述
    val money: Int = 0,//金钱
    val talent: Int = 0,//天赋点
    val exp: Int = 0,//经验
    val normalPackage: Int = 0,//普通包裹
    val rarePackage: Int = 0,//稀有包裹
    val cards: List<Int> = emptyList(),//英雄卡
    val tcgCards: List<Int> = emptyList(),//tcg卡
    val showDouble: Boolean = false,//显示2倍
    val valid: Boolean = true,//优惠券是否有效
    val showTime10: Boolean = false,
    @Json(ignore = true)
    val action: () -> Unit = {}//动作
) {
    // Adds the amounts and appends the argument's cards after this award's cards, keeping
    // duplicates; for example, money 100 plus 50 gives 150, and cards [1] plus [2, 1] gives [1, 2,
    // 1].
    infix operator fun plus(singleAward: Award): Award {
        val totalMoney = money + singleAward.money
        val totalTalent = talent + singleAward.talent
        val totalExp = exp + singleAward.exp
        val totalNormalPackage = normalPackage + singleAward.normalPackage
        val totalRarePackage = rarePackage + singleAward.rarePackage
        val cardList = cards.toMutableList().apply {
            addAll(singleAward.cards)
        }.toList()
        val tcgCardList = tcgCards.toMutableList().apply {
            addAll(singleAward.tcgCards)
        }.toList()
        return copy(
            money = totalMoney, talent = totalTalent, exp = totalExp, normalPackage = totalNormalPackage,
            rarePackage = totalRarePackage, cards = cardList, tcgCards = tcgCardList
        )
    }

    // Only reward amounts and card lists count, so an award carrying just a code, message or flags
    // is still empty.
    fun isEmpty(): Boolean {
        return money == 0
                && talent == 0
                && exp == 0
                && normalPackage == 0
                && rarePackage == 0
                && cards.isEmpty()
                && tcgCards.isEmpty()
    }

    // Multiplies each amount and repeats each card list; money 5 with cards [3] times 2 gives
    // money 10 and cards [3, 3], and times 0 gives zero amounts and empty lists.
    operator fun times(times: Int): Award {
        val totalMoney = money * times
        val totalTalent = talent * times
        val totalExp = exp * times
        val totalNormalPackage = normalPackage * times
        val totalRarePackage = rarePackage * times
        val cardList = buildList {
            repeat(times) {
                addAll(cards)
            }
        }
        val tcgCardList = buildList {
            repeat(times) {
                addAll(tcgCards)
            }
        }
        return copy(
            money = totalMoney, talent = totalTalent, exp = totalExp, normalPackage = totalNormalPackage,
            rarePackage = totalRarePackage, cards = cardList, tcgCards = tcgCardList
        )
    }
}
