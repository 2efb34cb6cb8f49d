/*
 * Runs one game session on gameCoreDispatcher. start loops over turns until workOffice reports
 * game over. Each turn fires turn-start skills, raises reputation, ticks buffs and checks deaths.
 * It then pays the salary from the company to the player and runs auto pranks. castSkill applies
 * one player skill between turns. notifyGameOver uses the workOffice notify flag so
 * GameCore.onGameOver fires at most once while the flag stays set.
 */
@file:JvmName("DefaultGameControllerKt")

package com.brirera.core

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.info.addHealInfo
import com.brirera.core.logic.skill.isCard
import com.brirera.core.logic.skill.isRuleSkill
import com.brirera.core.model.property.Property
import com.brirera.core.model.skill.Skill

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.min

/**
 * Pause in milliseconds after a card or rule skill in castSkill; it is top-level and mutable, so
 * it applies to every controller.
 */
var cardRuleEffectPauseTime = 2000L

/**
 * @description 默认游戏控制器
 */
class DefaultGameController(override val workOffice: WorkOffice) : GameController {

    /**
     * Only castSkill changes this, when a card is cast; nothing here sets it back to true.
     */
    var firstDrawCard = true

    override val isFirstDraw: Boolean
        get() = firstDrawCard

    /**
     * The flag is checked and set before the callback, so the repeated game-over checks in start
     * and doOneTurn report only once.
     */
    private suspend fun notifyGameOver() {
        if (!workOffice.notified()) {
            workOffice.setNotify(true)
            GameCore.instance.onGameOver()
        }
    }

    override suspend fun start() {
        withContext(gameCoreDispatcher) {
            if (workOffice.isGameOver) {
                notifyGameOver()
                return@withContext
            }

            while (true) {
                // While the game speed is stopped, the loop waits 200 ms and checks again, so it
                // neither busy-loops nor advances turns.
                if (!workOffice.isGameOver && GameCore.instance.gameSpeed().isStop) {
                    // 游戏速度为0，不循环
                    delay(200L) // 让出执行空间
                    continue
                }
                if (workOffice.isGameOver) {
                    notifyGameOver()
                    break
                }

                if (!workOffice.isGameOver) {
                    delay(GameCore.instance.gameSpeed().animDuration())

                    // 每回合开始阶段
                    workOffice.nextTurn()
                    doOneTurn()
                }
                // A turn that ends the game breaks the loop at once instead of waiting another
                // animation delay.
                if (workOffice.isGameOver) {
                    notifyGameOver()
                    break
                }
            }
        }
    }

    private suspend fun doOneTurn() {
        if (!workOffice.isGameOver) {
            delay(200) // 每回合的稍微停顿一下

            // 回合开始的时候触发技能
            workOffice.player.triggerSkillByType(workOffice, listOf(1, 2, 3), workOffice.player)
            workOffice.setTalentSet()

            workOffice.company.triggerSkillByType(workOffice, listOf(1, 2, 3), workOffice.company)

            // The rest of this block still runs on the last turn; the ending takes effect at the
            // check after checkDeathProcess.
            if (workOffice.reachedMaxTurn()) {
                workOffice.setGameOver() // 最后一个回合结束
            }

            val property = workOffice.player.currentProperty.increaseOneUnitReputation()

            // 禁止谣言也禁止流行
            if (!workOffice.player.isReputationForbidden) {
                // Caps reputation at 100; for example, a raised value of 103 is stored as 100.
                workOffice.player.currentProperty = property.copy(
                    reputation = min(100, property.reputation)
                )
            }
            // Drawing is enabled only once reputation reaches drawCardReputation.
            GameCore.instance.onDrawCardEnabled(workOffice.player.currentProperty.reputation >= GameCore.instance.drawCardReputation)

            GameCore.instance.onUIUpdate()

            // 处理不同 buff 持续回合
            workOffice.updateAllBuffTurn()
        }

        // 死亡判定在恶作剧之前还是之后？
        workOffice.checkDeathProcess()

        // A game that ended this turn skips salary and pranks.
        if (workOffice.isGameOver) {
            notifyGameOver()
            return
        }

        // 奖励环节
        if (!GameCore.instance.debugConfig.noSalary) {
            // 主角能力每回合结算流程
            workOffice.player.currentProperty = workOffice.player.currentProperty.increaseOneUnitMoney(false)

            GameCore.instance.addHealInfo(
                workOffice.player.name + "\u8be5\u5b63\u5ea6\u83b7\u5f97\u5de5\u8d44\u6536\u5165" + workOffice.player.currentProperty.moneySpeed,
            )

            // The player's moneySpeed, wrapped as a Property so it can be subtracted from the
            // company after its own income.
            val youMoneySpeed = Property(
                workOffice.player.currentProperty.moneySpeed
            )

            // 公司
            workOffice.company.currentProperty = workOffice.company.currentProperty.increaseOneUnitMoney().minus(
                youMoneySpeed
            )

            // The reported profit is the company's moneySpeed minus the salary; for example, 50 -
            // 20 = 30.
            GameCore.instance.addHealInfo(
                workOffice.company.name + "\u8be5\u5b63\u5ea6\u7ecf\u8425\u51c0\u5229\u6da6" + (workOffice.company.currentProperty.moneySpeed - youMoneySpeed.money)
            )
        }

        val pranks = GameCore.instance.getPranks()
        // Only auto pranks run here, each cast by the player on the player without force.
        for (prank in pranks) {
            if (prank.isAuto) {
                workOffice.player.doOneSkill(
                    workOffice,
                    prank,
                    workOffice.player,
                    false
                )
            }
        }
    }

    /**
     * Ignored after game over. For a card, the draw is counted and the skill saved before it runs.
     */
    override suspend fun castSkill(skill: Skill, force: Boolean) {
        withContext(gameCoreDispatcher) {
            if (workOffice.isGameOver) {
                // 如果游戏已经结束了，则不执行
                return@withContext
            }
            if (skill.isCard()) {
                firstDrawCard = false
                workOffice.increaseDrawCardCount()
                workOffice.saveCastSkills(workOffice.player, skill)
            }

            workOffice.player.doOneSkill(workOffice, skill, workOffice.player, force)
            GameCore.instance.onUIUpdate()

            // Card and rule skills hold the dispatcher for cardRuleEffectPauseTime before
            // castSkill returns.
            if (skill.isCard() || skill.isRuleSkill()) {
                delay(cardRuleEffectPauseTime)
            }
        }
    }

    /**
     * Delegates aborting to workOffice; the turn loop stops only when workOffice reports game
     * over.
     */
    override fun terminate() {
        workOffice.terminate()
    }
}
