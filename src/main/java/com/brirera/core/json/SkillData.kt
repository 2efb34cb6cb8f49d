/*
 * Wraps saved skills; the list defaults to empty when omitted.
 */
package com.brirera.core.json

data class SkillData(
    val skillList: List<SavedSkill> = mutableListOf()
)
