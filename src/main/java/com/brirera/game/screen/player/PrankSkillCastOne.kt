/*
 * Adds one step of prank-task progress to the datastore, then casts the skill in the current
 * battle without forcing it.
 */
package com.brirera.game.screen.player

import com.brirera.core.model.skill.Skill
import com.brirera.game.datastore.increaseLongValueByKey
import com.brirera.game.logic.task.TaskEvent
import com.brirera.game.repository.Repository

suspend fun castPrankSkillOne(skill: Skill) {
    // There is one counter per skill mainId, so skills that share a mainId share progress.
    val progressKey = "game_task_progress_${TaskEvent.TASK_PRANK.id}_${skill.mainId}"
    increaseLongValueByKey(progressKey, 1L)
    Repository.battle.value.castSkill(
        skill = skill,
        force = false,
    )
}
