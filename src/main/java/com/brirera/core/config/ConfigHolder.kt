package com.brirera.core.config

import com.brirera.core.model.bubble.Bubble
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.chest.Chest
import com.brirera.core.model.dungeon.Dungeon
import com.brirera.core.model.idle.Idle
import com.brirera.core.model.level.RoleLevel
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.talent.Study
import com.brirera.core.model.talent.Subject
import com.brirera.core.model.talent.Talent
import com.brirera.core.model.task.GameTask
import com.brirera.core.model.tcg.TcgCard
import com.brirera.core.model.tcg.TcgCardType
import com.brirera.core.model.unlock.Unlock

/**
 * Read access to the parsed config tables. Pools come back as read-only List, so callers cannot
 * add through them. Single-entry lookups are nullable, so an unknown id or an unknown main id and
 * level pair must be handled.
 */
interface ConfigHolder {
    fun getStudyPool(): List<Study>

    fun getSubjectPool(): List<Subject>

    fun getSkillPool(): List<Skill>

    fun getTalentPool(): List<Talent>

    fun getTalentSkillPool(): List<Skill>

    fun getRoleLevelPool(): List<RoleLevel>

    fun getBuffPool(): List<Buff>

    fun getCardPool(): List<Card>

    fun getChestPool(): List<Chest>

    fun getTcgCardPool(): List<TcgCard>

    fun getTcgCardTypePool(): List<TcgCardType>

    fun getBubblePool(): List<Bubble>

    fun getUnlockPool(): List<Unlock>

    fun getDungeonPool(): List<Dungeon>

    fun getGameTaskPool(): List<GameTask>

    fun getIdlePool(): List<Idle>

    fun getTcgCardById(cardId: Int): TcgCard?

    fun getBuffById(buffId: Int): Buff?

    fun getCardById(cardId: Int): Card?

    fun getCardByMainIdAndLevel(mainId: Int, level: Int): Card?

    fun getTalentSkillById(talentSkillId: Int): Skill?

    fun getTalentBySkillMainIdAndLevel(mainId: Int, level: Int): Talent?

    fun getSkillById(skillId: Int): Skill?

    fun getSubjectByMainIdAndLevel(mainId: Int, level: Int): Subject?

    fun getTcgAward(index: Int): Int

    /**
     * Scalar tunables are plain Int, so any unit or scale, such as hours for the refresh gap,
     * lives only in the getter name.
     */
    fun getNormalCardChangeCount(): Int

    fun getRareCardChangeCount(): Int

    fun get10ChestLevel(): Int

    fun get10ChestRate(): Int

    fun getDrawCardReputation(): Int

    fun getInitPlayerMoneySpeed(): Int

    fun getDoubleGuajiTime(): Int

    fun getLimitedChestRefreshGapInHour(): Int

    fun getReputationEverySecond(): Int

    fun getPriorityCardList(): MutableList<Int>

    fun getNormalPassAwardCount(): Int

    fun getNormalCardPassAwardCount(): Int

    fun getDifficultPassAwardCount(): Int

    fun getDifficultCardPassAwardCount(): Int

    /**
     * setGameConfig takes an untyped List<Any>, so nothing at compile time ties a key to its
     * element type.
     */
    fun getUnlockById(id: Int): Unlock?

    fun getDungeonByLevel(level: Int): Dungeon?

    fun setGameConfig(key: String, pool: List<Any>)
}
