/*
 * Contract for a controller that owns one session's WorkOffice, runs its turn loop, casts skills
 * and can be aborted.
 */
package com.brirera.core

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.model.skill.Skill

/**
 * @description 游戏控制器，内有代表一个游戏对局的 WorkOffice
 */

interface GameController {
    val workOffice: WorkOffice

    val isFirstDraw: Boolean

    suspend fun start()

    suspend fun castSkill(skill: Skill, force: Boolean)

    /**
     * 进入无法继续了，手动中断掉
     */
    fun terminate()
}
