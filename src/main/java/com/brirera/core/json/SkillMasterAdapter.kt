/*
 * Moshi adapter that saves a SkillMaster as a JSON string of SkillData and rebuilds it by
 * resolving each saved id through GameCore.
 */
package com.brirera.core.json

import com.brirera.core.GameCore
import com.brirera.core.logic.skill.DefaultSkillMaster
import com.brirera.core.logic.skill.SkillMaster
import com.brirera.core.model.skill.Skill
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SkillMasterAdapter {
    @FromJson
    fun fromJson(jsonString: String): SkillMaster {
        val newSkillMaster = DefaultSkillMaster()
        val adapter = MoshiInstance.instance.adapter(SkillData::class.java)
        // Each id is copied from getSkillById with only enhancementOneGame replaced, keeping saved
        // order; a null decode leaves DefaultSkillMaster's initial skills.
        adapter.fromJson(jsonString)?.let { skillData ->
            newSkillMaster.skills = ArrayList<Skill>(skillData.skillList.size).apply {
                skillData.skillList.forEach { savedSkill ->
                    add(GameCore.instance.getSkillById(savedSkill.skillId).copy(enhancementOneGame = savedSkill.enhancementOneGame))
                }
            }
        }
        return newSkillMaster
    }

    @ToJson
    fun toJson(skillMaster: SkillMaster): String {
        val adapter = MoshiInstance.instance.adapter(SkillData::class.java)
        // Relies on toSkillDataClass producing the SkillData shape that fromJson reads.
        return adapter.toJson(skillMaster.toSkillDataClass())
    }
}
