/*
 * Declares the recorder; drawCardCount is read-only here and is raised through
 * increaseDrawCardCount.
 */
package com.brirera.core.logic.recorder

import com.brirera.core.logic.identifier.RoleIdentifier
import com.brirera.core.model.skill.Skill

interface GameDataRecorder {
    val drawCardCount: Int
    fun increaseDrawCardCount()


    fun saveCastSkills(roleIdentifier: RoleIdentifier, skill: Skill)
    fun getCastSkills(roleIdentifier: RoleIdentifier): List<Skill>
}
