/*
 * Click handler that stores the chosen filterList entry's second value as the repository filter,
 * then hides the filter picker.
 */
package com.brirera.game.screen

import androidx.compose.runtime.MutableState
import com.brirera.game.repository.Repository

class CardPageFilterSelect(
    private val index: Int,
    private val showFilter: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        Repository.filter.value = filterList[index].second
        showFilter.value = false
    }
}
