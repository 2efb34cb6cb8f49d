/*
 * Moves to the next dungeon and builds its company, resets the existing player's stats and buffs,
 * reports the new salary, rebuilds talent skills, then resumes with the current battle's turn
 * data.
 */
package com.brirera.game.repository

import com.brirera.core.logic.identifier.PlayerIdentifier
import com.brirera.core.model.info.BattleInfo

//下一个副本
suspend fun Repository.nextStageWork() {
    dungeonProgress.value = dungeonProgress.value.nextStage()
    val dungeonConfig = gameCore.getDungeonByLevel(dungeonProgress.value.level)
    val company = createNewCompany(dungeonConfig)

    val player = player.value
    // This is a positional copy: the salary is base money speed plus this dungeon's salary, and
    // the other fields restart at fixed values.
    player.currentProperty = player.currentProperty.copy(
        0L,
        100,
        (gameCore.initPlayerMoneySpeed + dungeonConfig.salary).toLong(),
        gameCore.reputationEverySecond,
        0.0,
        0.0,
        0
    )

    player.allBuffList = listOf()
    player.clearGrave()

    gameCallback.onBattleInfo(
        BattleInfo(
            "你跳槽到了${company.name}，你的工资提升到了${
                (gameCore.initPlayerMoneySpeed + dungeonConfig.salary).toLong()
            }"
        )
    )

    // Skills are forgotten, then re-learned, so only talents above level 0 give skills.
    player.forgetTalentSkills()
    // 重新学习已解锁天赋的技能
    talents.filter { it.level > 0 }.forEach { talent ->
        player.learnSkill(gameCore.getTalentSkillById(talent.talentSkill), PlayerIdentifier())
    }

    continueGame(player, company, dungeonProgress.value, battle.value.workOffice.turnData)
}
