/*
 * Holds the card screen's three card groups, each with its own row count, plus their combined
 * total in finalRow.
 */
package com.brirera.game.screen

import com.brirera.core.model.skill.Card

data class CardUiData(
    /**
     * 当前正在使用的卡牌
     */
    val using: List<Card>,
    val usingRow: Int,
    /**
     * 当前未使用的卡牌
     */
    val notUsing: List<Card>,
    val notUsingRow: Int,
    val finalRow: Int,
    /**
     * 尚未获取的卡牌
     */
    val notHave: List<Card>,
    val notHaveRow: Int,
)
