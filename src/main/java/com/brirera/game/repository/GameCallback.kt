/*
 * Connects the battle core to the app: each callback forwards a core event to Repository state,
 * effects, sound or bubbles, and the getters hand the core the app's cards, pranks, debug settings
 * and speed.
 */
package com.brirera.game.repository

import com.brirera.core.debug.CoreDebugConfig
import com.brirera.core.logic.battle.GameCallback
import com.brirera.core.logic.skill.isPrankSkill
import com.brirera.core.logic.skill.isRuleSkill
import com.brirera.core.model.info.BattleInfo
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.speed.GameSpeed
import com.brirera.core.music.SoundEffect
import com.brirera.game.BubbleManager
import com.brirera.game.debug.DebugManager
import com.brirera.game.logic.speed.GameSpeedManager
import com.brirera.game.music.MusicManager
import com.brirera.game.screen.effect.Effects

/**
 * The host side of the battle core: Repository builds its GameCore with this.
 */
val gameCallback: GameCallback = object : GameCallback {
    override suspend fun onDrawCard() {
        Repository.drawCard()
    }

    override val usingCards: MutableList<Card>
        get() = Repository.usingCard

    override val debugConfig: CoreDebugConfig
        get() = DebugManager

    // toList hands the core a copy, so later changes to usingPranks do not show through it.
    override suspend fun getPranks(): List<Skill> = Repository.usingPranks.toList()

    override suspend fun setPranks(skillList: List<Skill>) {
        // Replaced in place when the size is unchanged, so a reader never sees an empty list.
        Repository.usingPranks.run {
            // Three pranks replaced by three give three set calls; three replaced by two clear the
            // list first.
            if (size == skillList.size) skillList.forEachIndexed { i, skill -> set(i, skill) }
            else {
                clear()
                addAll(skillList)
            }
        }
    }

    override suspend fun onGameOver() {
        // The core reports both a broken company and the last turn here.
        if (Repository.battle.value.workOffice.company.isDeath) {
            // A dead company counts as broken; any other end is passed on as game over with false.
            Repository.brokeOneCompany()
        } else {
            Repository.onGameOver(false)
        }
    }

    override fun onPlayerMoneyIncrease(value: Long) {
        // toInt keeps only the low 32 bits, while the company side gets the full Long.
        Effects.setPlayerMoneyEffect(value.toInt())
    }

    override fun onCompanyMoneyLose(value: Long) {
        Effects.setCompanyMoneyEffect(value)
    }

    override fun gameSpeed(): GameSpeed = GameSpeedManager

    override fun onEffect(type: SoundEffect) {
        MusicManager.playSound(type)
    }

    override suspend fun onUIUpdate() {
        Repository.updateBattle()
    }

    override fun onDrawCardEnabled(enabled: Boolean) {
        Repository.drawCardEnabled.value = enabled
    }

    override fun onBattleInfo(info: BattleInfo) {
        // Infos are appended, so they keep the order the core sent them.
        Repository.battleInfo.add(info)
    }

    override suspend fun onSkillCasted(skill: Skill, fatal: Boolean) {
        // Prank skills get the effect and a bubble, rule skills replace ruleEffects, and any other
        // skill shows nothing.
        if (skill.isPrankSkill()) {
            Effects.setPrankEffect(skill, fatal)
            BubbleManager.onPrankCast(skill)
        } else if (skill.isRuleSkill()) {
            Effects.ruleEffects.value = skill
        }
    }
}
