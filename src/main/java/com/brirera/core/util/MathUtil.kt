/*
 * Shares one time-seeded random source and builds inclusive ranges, percentage chance rolls,
 * shuffles and number formatting on it.
 */
package com.brirera.core.util

import java.util.Collections
import java.util.Random
import kotlin.math.roundToInt

val RANDOM = Random(System.currentTimeMillis())

/**
 * Inclusive on both ends: nextIntInclusive(3, 5) returns 3, 4 or 5.
 */
fun Random.nextIntInclusive(start: Int, end: Int): Int {
    val diff = end - start + 1
    return nextInt(diff) + start
}

/**
 * The receiver is a percentage: 25.0 passes when a roll from 0 to 9999 is below 2500, which is a
 * 25% chance.
 */
fun Double.chance(): Boolean {
    return RANDOM.nextInt(10000) < this * 100
}

/**
 * Takes the same percentage at a finer grain: 0.5 passes when a roll below 100000000 is under
 * 500000, which is a 0.5% chance.
 */
fun Double.tcgChance(): Boolean {
    return RANDOM.nextInt(100000000) < this * 1000000
}

fun <T> Iterable<T>.gameShuffled(): List<T> {
    val list = this.toMutableList()
    Collections.shuffle(list, RANDOM)
    return list
}

fun Double.realValueToDotWithOneDigits(): String {
    return this.roundToInt().toString()
}

/**
 * Example: 0.12345 becomes 1234.5, rounds to 1235 and prints as 12.35%.
 */
fun Double.percentValueToDotWithOneDigits(): String {
    return "${(this * 10000).roundToInt() / 100f}%"
}

fun Int.toThreeDigits(): String {
    return if (this >= 100) this.toString()
    else if (this >= 10) "0$this"
    else "00$this"
}
