/*
 * Walks a list from its last index down to 0, passing index and element. An empty list never calls
 * f. Because indices fall from high to low, removing the current element from a mutable list
 * inside f does not shift the indices still to come.
 */
package com.brirera.core.util

fun <T> List<T>.forEachReversedWithIndex(f: (Int, T) -> Unit) {
    val size = this.size
    for (i in (size - 1) downTo 0) {
        f(i, this[i])
    }
}
