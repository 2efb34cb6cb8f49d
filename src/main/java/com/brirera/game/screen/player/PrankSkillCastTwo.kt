/*
 * Adds one step of prank-task progress, the same way as castPrankSkillOne, then casts the skill in
 * the current battle unforced.
 */
package com.brirera.game.screen.player

import com.brirera.core.model.skill.Skill
import com.brirera.game.datastore.increaseLongValueByKey
import com.brirera.game.logic.task.TaskEvent
import com.brirera.game.repository.Repository

suspend fun castPrankSkillTwo(skill: Skill) {
    // The key combines the prank task id with the skill's mainId, so progress is counted
    // separately for each mainId.
    val progressKey = "game_task_progress_${TaskEvent.TASK_PRANK.id}_${skill.mainId}"
    increaseLongValueByKey(progressKey, 1L)
    Repository.battle.value.castSkill(
        skill = skill,
        force = false,
    )
}
