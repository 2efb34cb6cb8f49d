/*
 * Loads the using cards, with the flag cleared, and all pranks into battle lists, then returns the
 * prank add result.
 */
package com.brirera.game.repository

//开始战斗，手牌拷贝到对战集合
suspend fun Repository.startBattleCards(): Boolean {
    usingCard.clear()
    usingCard.addAll(cards.filter { it.using }.map { it.copy(using = false) })
    usingPranks.clear()
    return usingPranks.addAll(pranks)
}
