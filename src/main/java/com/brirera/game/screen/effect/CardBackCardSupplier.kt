/*
 * Wraps a fixed Card as a function that returns it on each call.
 */
package com.brirera.game.screen.effect

import com.brirera.core.model.skill.Card

class CardBackCardSupplier(private val card: Card) : () -> Card {
    override fun invoke(): Card = card
}
