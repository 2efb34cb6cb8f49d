/*
 * A filter predicate that accepts every TCG card.
 */
package com.brirera.game.screen

import com.brirera.core.model.tcg.TcgCard

internal val acceptAllTcgCards: (TcgCard) -> Boolean = { true }
