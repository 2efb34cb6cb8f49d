/*
 * Declares what an owner of a role's skill list must support: running skills against a WorkOffice
 * by trigger type or one at a time, learning and forgetting skills, keeping a grave list, and
 * clearing cooldowns and one-battle enhancements. It also covers exporting the list as SkillData.
 */
package com.brirera.core.logic.skill

import com.brirera.core.json.SkillData
import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.identifier.RoleIdentifier
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill

interface SkillMaster {
    var skills: List<Skill>

    val graveSkills: List<Skill>

    val onlyNormalSkills: List<Skill>

    /**
     * This call and doOneSkill are suspend functions, so callers must run them inside a coroutine.
     */
    suspend fun triggerSkillByType(
        field: WorkOffice, triggerType: List<Int>, skillOwner: Role,
        triggerSkill: Skill? = null
    )

    suspend fun doOneSkill(
        field: WorkOffice, originSkill: Skill, skillOwner: Role,
        force: Boolean, triggerSkill: Skill? = null
    )

    fun learnSkill(
        skill: Skill,
        ownerIdentifier: RoleIdentifier
    )

    fun forgetSkill(skill: Skill)

    fun hasLearnedSkill(skill: Skill): Boolean

    fun clearCoolDown()

    fun clearGrave()

    fun forgetTalentSkills()

    fun addGraveSkill(skill: Skill)

    val rules: List<Skill>

    fun replaceSkillsFromPool(role: Role)

    fun toSkillDataClass(): SkillData

    fun clearOneBattleEnhancement()

    suspend fun markSkillNewTurn(role: Role)
}
