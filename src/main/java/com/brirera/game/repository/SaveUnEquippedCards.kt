/*
 * Stores the Repository.cards list under the key_cards key.
 */
package com.brirera.game.repository

import com.brirera.core.model.skill.Card
import com.brirera.game.datastore.setListObject

suspend fun unEquipCardWork() {
    setListObject("key_cards", Repository.cards, Card::class.java)
}
