/*
 * Declares the hooks a battle calls on its host: drawing cards and toggling the draw control,
 * reading and replacing prank skills, money changes, game over, sound effects, UI refreshes,
 * battle info and skill casts. Suspend members can pause the calling coroutine, and the rest are
 * ordinary calls.
 */
package com.brirera.core.logic.battle

import com.brirera.core.debug.CoreDebugConfig
import com.brirera.core.model.info.BattleInfo
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.speed.GameSpeed
import com.brirera.core.music.SoundEffect

interface GameCallback {
    suspend fun onDrawCard()
    val usingCards: MutableList<Card>
    val debugConfig: CoreDebugConfig
    suspend fun getPranks(): List<Skill>
    suspend fun setPranks(skillList: List<Skill>)
    suspend fun onGameOver()
    fun onPlayerMoneyIncrease(value: Long)
    fun onCompanyMoneyLose(value: Long)
    fun gameSpeed(): GameSpeed
    fun onEffect(type: SoundEffect)
    suspend fun onUIUpdate()
    fun onDrawCardEnabled(enabled: Boolean)
    fun onBattleInfo(info: BattleInfo)
    suspend fun onSkillCasted(skill: Skill, fatal: Boolean)
}
