/*
 * Checks that onlyNormalSkills leaves the prank out, and that a master survives a JSON round trip
 * through the shared Moshi adapter for SkillMaster with its skill order intact.
 */
package com.brirera.core

import com.brirera.core.config.SKILL_FILE_NAME
import com.brirera.core.json.MoshiInstance
import com.brirera.core.logic.skill.DefaultSkillMaster
import com.brirera.core.logic.skill.SkillMaster
import org.junit.Assert.assertEquals
import org.junit.Test

class SkillMasterTest {
    /**
     * By the onlyNormalSkills result, skillType 1 is the prank here and skillType 2 is the normal
     * skill.
     */
    private val prank = skill(id = 101, skillType = 1)
    private val card = skill(id = 201, skillType = 2, cardType = 1)

    @Test
    fun `normal skills leave the pranks out, and a skill set saves and loads through the shared JSON`() {
        Battle(SKILL_FILE_NAME to listOf(prank, card))
        val master = DefaultSkillMaster().apply { skills = listOf(card, prank) }
        assertEquals(listOf(card), master.onlyNormalSkills)

        val adapter = MoshiInstance.instance.adapter(SkillMaster::class.java)
        assertEquals(listOf(card, prank), adapter.fromJson(adapter.toJson(master))!!.skills)
    }
}
