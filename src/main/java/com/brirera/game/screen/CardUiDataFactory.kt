/*
 * Builds a CardUiData snapshot from Repository, using the currently selected filter to split cards
 * into three groups: in use, owned but unused, and unowned pool entries. Each group is sized in
 * rows of three.
 */
package com.brirera.game.screen

import com.brirera.game.repository.Repository

object CardUiDataFactory : () -> CardUiData {

    override fun invoke(): CardUiData {
        val using = Repository.cards.filter { it.using && Repository.filter.value.invoke(it) }
        // Ceiling division into rows of three, so 7 cards give (7-1)/3+1 = 3 rows and an empty
        // list gives 0.
        val usingRow = if (using.isEmpty()) 0 else (using.size - 1).div(3) + 1
        val notUsing = Repository.cards.filter { it.using.not() && Repository.filter.value.invoke(it) }
        val notUsingRow = if (notUsing.isEmpty()) 0 else (notUsing.size - 1).div(3) + 1
        // An entry counts as unowned when it is a level-0 pool entry whose mainId matches no owned
        // card.
        val notHave = Repository.gameCore.cardPool.filter {
            it.level == 0 && Repository.cards.any { card -> card.mainId == it.mainId }
                .not() && Repository.filter.value.invoke(it)
        }
        val notHaveRow = if (notHave.isEmpty()) 0 else (notHave.size - 1).div(3) + 1
        return CardUiData(
            using = using,
            usingRow = usingRow,
            notUsing = notUsing,
            notUsingRow = notUsingRow,
            finalRow = notUsingRow + usingRow + notHaveRow,
            notHave = notHave,
            notHaveRow = notHaveRow,
        )
    }

}
