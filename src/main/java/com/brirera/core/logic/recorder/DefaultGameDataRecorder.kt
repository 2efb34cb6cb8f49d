/*
 * Keeps in-memory game counters: the number of cards drawn and, for each player id from
 * RoleIdentifier, the skills cast in the order they were saved.
 */
package com.brirera.core.logic.recorder

import com.brirera.core.logic.identifier.RoleIdentifier
import com.brirera.core.model.skill.Skill

class DefaultGameDataRecorder : GameDataRecorder {
    override var drawCardCount: Int = 0
        private set
    private val castSkillMap = hashMapOf<String, MutableList<Skill>>()
    override fun increaseDrawCardCount() {
        drawCardCount++
    }

    override fun saveCastSkills(roleIdentifier: RoleIdentifier, skill: Skill) {
        // The first skill for a player creates the list; later skills are appended to it.
        castSkillMap[roleIdentifier.playerId()]?.add(skill) ?: run {
            castSkillMap[roleIdentifier.playerId()] = mutableListOf(skill)
        }
    }

    override fun getCastSkills(roleIdentifier: RoleIdentifier): List<Skill> {
        return castSkillMap[roleIdentifier.playerId()] ?: run {
            emptyList()
        }
    }
}
