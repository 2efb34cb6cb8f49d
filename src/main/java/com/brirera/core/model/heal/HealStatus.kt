/*
 * Holds two heal flags; HealStatus() sets both to false.
 */
package com.brirera.core.model.heal

data class HealStatus(val isFatal: Boolean = false, val isSuckBlood: Boolean = false)
