/*
 * Holds a card as a value whose JSON form carries only id, using and count. Every other property
 * is marked ignored, so a card read from JSON gets the defaults declared here: type 1, and the
 * rest zero, empty or false. The skill is looked up through GameCore.instance each time it is
 * read. Changes return new copies rather than altering the card.
 */
package com.brirera.core.model.skill

import com.brirera.core.GameCore
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Card(
    val id: Int,
    @Json(ignore = true) val mainId: Int = 0,
    @Json(ignore = true) val name: String = "",
    @Json(ignore = true) val desc: String = "",
    @Json(ignore = true) val story: String = "",
    @Json(ignore = true) val rare: Int = 0,
    @Json(ignore = true) val level: Int = 0,
    @Json(ignore = true) val levelLimit: Int = 0,
    @Json(ignore = true) val cardSkill: Int = 0,
    @Json(ignore = true) val cost: Int = 0,
    @Json(ignore = true) val icon: String = "",
    @Json(ignore = true) val drop: List<Int> = emptyList(),
    @Json(ignore = true) val type: Int = 1,
    val using: Boolean = false,
    @Json(ignore = true) val used: Boolean = false,
    val count: Int = 1,
    @Json(ignore = true) val isSpecial: Boolean = false
) {
    val displayName: String get() = name
    /**
     * Not stored: each read looks the skill up again, and a card with the default cardSkill of 0
     * asks for skill 0.
     */
    val skill: Skill get() = GameCore.instance.getSkillById(cardSkill)

    fun addOne(): Card {
        return this.copy(count = count + 1)
    }

    /**
     * Example: a level 2 card with count 5 and cost 3 becomes the level 3 card for the same
     * mainId, with count 2 and this card's using and used flags. All other fields come from the
     * looked-up card.
     */
    fun upgrade(): Card {
        val newCardIfLvUp = GameCore.instance.getCardByMainIdAndLevel(mainId, level + 1)
        val remaining = this.copy(level = level + 1, count = count - cost)
        return newCardIfLvUp.copy(
            using = remaining.using,
            used = remaining.used,
            count = remaining.count
        )
    }
}
