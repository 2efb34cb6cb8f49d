/*
 * Fixtures for the core tests. FakeCallback stands in for the host and records what the engine
 * reports. Battle pairs a GameCore loaded with config pools with a fresh player, a funded company
 * and their WorkOffice. skill builds a one-effect Skill whose defaults (rate 100, no conditions,
 * logic 1) let trigger pass. After a cast, tests read the callback's lists to check money and
 * battle info.
 */
package com.brirera.core

import com.brirera.core.debug.CoreDebugConfig
import com.brirera.core.logic.battle.GameCallback
import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.identifier.CompanyIdentifier
import com.brirera.core.logic.identifier.PlayerIdentifier
import com.brirera.core.model.info.BattleInfo
import com.brirera.core.model.property.Property
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.skill.SkillEffectType
import com.brirera.core.model.speed.GameSpeed
import com.brirera.core.music.SoundEffect

/** Host stand-in that records what the engine reports. */
class FakeCallback : GameCallback {
    val infos = mutableListOf<BattleInfo>()
    val effects = mutableListOf<SoundEffect>()
    /**
     * Player money gains and company money losses go into this one list in call order, so a hit
     * that a shield absorbs shows up as 0.
     */
    val moneyEvents = mutableListOf<Long>()
    /**
     * getPranks returns this list and setPranks replaces it, so a test can set the prank numbers
     * that references read.
     */
    var pranks: List<Skill> = emptyList()
    /**
     * debugConfig.easySkill reads this field each time, so a test can switch it on after the
     * Battle is built.
     */
    var easySkill = false
    override val usingCards = mutableListOf<Card>()
    override val debugConfig = object : CoreDebugConfig {
        override val easySkill get() = this@FakeCallback.easySkill
        override val noCardLimit = false
        override val cd1 = false
        override val noSalary = false
        override val reputation100 = false
        override val companyNoBroke = false
    }
    override suspend fun onDrawCard() {}
    override suspend fun getPranks() = pranks
    override suspend fun setPranks(skillList: List<Skill>) { pranks = skillList }
    override suspend fun onGameOver() {}
    override fun onPlayerMoneyIncrease(value: Long) { moneyEvents += value }
    override fun onCompanyMoneyLose(value: Long) { moneyEvents += value }
    /**
     * Each call returns a new speed with zero animation duration and isStop false.
     */
    override fun gameSpeed() = object : GameSpeed {
        override fun animDuration() = 0L
        override val isStop = false
    }
    override fun onEffect(type: SoundEffect) { effects += type }
    override suspend fun onUIUpdate() {}
    override fun onDrawCardEnabled(enabled: Boolean) {}
    override fun onBattleInfo(info: BattleInfo) { infos += info }
    override suspend fun onSkillCasted(skill: Skill, fatal: Boolean) {}
}

/** A battle between a fresh player and company, on a new GameCore holding the given pools. */
class Battle(vararg pools: Pair<String, List<Any>>) {
    val callback = FakeCallback()
    /**
     * Each pair is a config file name and its rows, handed to setGameConfig in the order given.
     */
    val core = GameCore(callback).apply { pools.forEach { setGameConfig(it.first, it.second) } }
    val player = Role(roleIdentifier = PlayerIdentifier())
    val company = Role(roleIdentifier = CompanyIdentifier()).apply {
        // The company starts with money 1000, reputation 50 and moneySpeed 40. The player keeps
        // the default Property, whose money the heal test sees start at 0.
        currentProperty = Property(money = 1000, reputation = 50, moneySpeed = 40)
    }
    val office = WorkOffice(player, company)
}

/** One-effect skill; reference "0" resolves to 100, so the effect value is num itself. */
fun skill(
    effectType: Int = 1, target: Int = 1, num: Double = 100.0, ref: String = "0", subType: Int = 0,
    id: Int = 1, skillType: Int = 1, cardType: Int = 0, rate: Double = 100.0,
    cond: List<Int> = emptyList(), condNum: List<Int> = emptyList(), logic: Int = 1,
    buffContinue: Int = 0, buffLayer: Int = 0,
) = Skill(
    id, skillType, cardType, id, 1, "s$id", "", 0, rate, cond, condNum, logic,
    listOf(SkillEffectType(effectType)), listOf(subType), listOf(target), listOf(num), listOf(ref),
    buffContinue, buffLayer, 0, 0,
)
