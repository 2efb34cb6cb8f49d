/*
 * Exposes a captured Card through a no-argument function that returns it unchanged.
 */
package com.brirera.game.screen.effect

import com.brirera.core.model.skill.Card

class CardSupplier(private val card: Card) : () -> Card {
    override fun invoke(): Card {
        return card
    }
}
