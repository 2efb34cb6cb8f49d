/*
 * Formats money amounts with Chinese units by dividing by the unit size and truncating the
 * remainder.
 */
package com.brirera.game.util

/**
 * Widened to Long so the same thresholds as the Long version apply.
 */
fun Int.toMoneyString(): String = this.toLong().run {
    when {
        this >= 100000000000000 -> "${this / 1000_000_000_000}兆"
        this >= 10000000000 -> "${this / 100_000_000}亿"
        this >= 1000000 -> "${this / 10000}万"
        else -> this@toMoneyString.toString()
    }
}

fun Long.toMoneyString(): String = when {
    this >= 100000000000000 -> "${this / 1000_000_000_000}兆"
    // Example: 25,000,000,000 gives 250亿.
    this >= 10000000000 -> "${this / 100_000_000}亿"
    // Example: 12,345,678 gives 1234万.
    this >= 1000000 -> "${this / 10000}万"
    else -> this@toMoneyString.toString()
}

//负数显示为0
fun Long.toFixedMoney(): String = if (this < 0) "0" else this@toFixedMoney.toString()
