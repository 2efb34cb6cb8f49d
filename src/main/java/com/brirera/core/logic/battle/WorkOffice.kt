/*
 * Runs one battle between a player role and a company role. It forwards turn tracking, data
 * recording and game-over judging to three injected helpers through interface delegation. Its own
 * methods heal a target, end the game on company death, pick a random role and advance buffs and
 * skills each turn.
 */
package com.brirera.core.logic.battle

import com.brirera.core.GameCore
import com.brirera.core.logic.gameover.DefaultGameJudge
import com.brirera.core.logic.gameover.GameJudge
import com.brirera.core.logic.heal.NormalHealConsumer
import com.brirera.core.logic.heal.NormalHealProcessor
import com.brirera.core.logic.recorder.DefaultGameDataRecorder
import com.brirera.core.logic.recorder.GameDataRecorder
import com.brirera.core.logic.turn.DefaultTurnProcessor
import com.brirera.core.logic.turn.GameTurnHolder
import com.brirera.core.model.heal.HealStatus
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill
import com.brirera.core.util.RANDOM

/**
 * 办公室，持有玩家与公司，并把回合、数据记录与胜负判定委托给各自的处理者
 */
class WorkOffice(
    val player: Role,
    val company: Role,
    private val turnHolder: GameTurnHolder = DefaultTurnProcessor(),
    private val gameDataRecorder: GameDataRecorder = DefaultGameDataRecorder(),
    private val gameJudge: GameJudge = DefaultGameJudge()
) : GameTurnHolder by turnHolder,
    GameDataRecorder by gameDataRecorder,
    GameJudge by gameJudge {
    /**
     * Rebuilt on each read with the company first, so loops over roles act on the company before
     * the player.
     */
    val roles: List<Role>
        get() = listOf(company, player)


    suspend fun healTarget(
        doer: Role,
        target: Role,
        heal: Long,
        skill: Skill,
        healStatus: HealStatus = HealStatus(),
    ) {
        val processor = NormalHealProcessor(doer, target, skill, heal, healStatus)
        NormalHealConsumer().consumeHeal(this, processor.process(), doer, target)
    }

    /**
     * Only the company's death ends the game here, and companyNoBroke in the debug config blocks
     * even that; the player's state is not checked.
     */
    fun checkDeathProcess() {
        val isCompanyDeath = company.isDeath && !GameCore.instance.debugConfig.companyNoBroke
        if (isCompanyDeath) {
            setGameOver()
        }
    }

    fun randomRole(): Role = roles.shuffled(RANDOM).first()
    suspend fun updateAllBuffTurn() {
        // For each role, buffs are checked before its skills are marked for the new turn.
        roles.forEach {
            it.checkBuffContinue(this@WorkOffice, it)
            it.markSkillNewTurn(it)
        }
    }


}
