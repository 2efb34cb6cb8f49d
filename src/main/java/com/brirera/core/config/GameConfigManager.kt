package com.brirera.core.config

import com.brirera.core.exception.throwConfigItemNotFoundException
import com.brirera.core.model.bubble.Bubble
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.chest.Chest
import com.brirera.core.model.common.Common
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
 * Holds every parsed config table, keyed by its source file name such as "skill.txt". Each lookup
 * below scans its list from the start, so with duplicate ids the first entry wins.
 */
class GameConfigManager : ConfigHolder {
    val configLoaders = HashMap<String, List<Any>>()

    /**
     * Throws NullPointerException if no pool was stored under the key. The cast is unchecked, so
     * asking for the wrong T fails only later, with ClassCastException, when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getPoolByKey(key: String): List<T> {
        return configLoaders[key]!! as List<T>
    }

    /**
     * Replaces any pool already stored under the same key.
     */
    override fun setGameConfig(key: String, pool: List<Any>) {
        configLoaders[key] = pool
    }

    /**
     * Lookups by id throw RuntimeException rather than return null when nothing matches.
     */
    override fun getUnlockById(id: Int): Unlock {
        return getUnlockPool().firstOrNull { it.id == id }
            ?: throwConfigItemNotFoundException<Unlock, Int>(id)
    }

    override fun getDungeonByLevel(level: Int): Dungeon {
        // The level is matched against the dungeon's id.
        return dungeonPool.firstOrNull { it.id == level }
            ?: throwConfigItemNotFoundException<Dungeon, Int>(level)
    }

    // common.txt 中的通用数值按行号读取
    override val limitedChestRefreshGapInHour: Int get() {
        // Each getter reads a fixed row of common.txt. If the file has fewer rows, this throws
        // IndexOutOfBoundsException. If num is not an integer, it throws NumberFormatException.
        return getPoolByKey<Common>("common.txt")[0].num.toInt()
    }

    // 抽一张卡的声望值
    override val drawCardReputation: Int get() {
        return getPoolByKey<Common>("common.txt")[1].num.toInt()
    }

    // 每秒声望值
    override val reputationEverySecond: Int get() {
        return getPoolByKey<Common>("common.txt")[2].num.toInt()
    }

    override val initPlayerMoneySpeed: Int get() {
        return getPoolByKey<Common>("common.txt")[3].num.toInt()
    }

    // 双倍挂机时间
    override val doubleGuajiTime: Int get() {
        return getPoolByKey<Common>("common.txt")[4].num.toInt()
    }

    override fun getTcgAward(index: Int): Int {
        // The row is shifted by 6. Index 0 reads row 6, the same row getDifficultPassAwardCount
        // uses, and index 8 reads row 14, the last row before get10ChestLevel.
        return getPoolByKey<Common>("common.txt")[index + 6].num.toInt()
    }

    override fun getNormalPassAwardCount(): Int {
        return getPoolByKey<Common>("common.txt")[5].num.toInt()
    }

    override fun getDifficultPassAwardCount(): Int {
        return getPoolByKey<Common>("common.txt")[6].num.toInt()
    }

    override fun get10ChestLevel(): Int {
        return getPoolByKey<Common>("common.txt")[15].num.toInt()
    }

    override fun get10ChestRate(): Int {
        return getPoolByKey<Common>("common.txt")[16].num.toInt()
    }

    // 逗号分隔的卡牌 id 列表
    override val priorityCardList: List<Int> get() {
        // Only the whole value is trimmed. An entry with spaces around a comma, or an empty value,
        // throws NumberFormatException.
        return getPoolByKey<Common>("common.txt")[17].num.trim().split(",").map { it.toInt() }
    }

    override val normalCardPassAwardCount: Int get() {
        return getPoolByKey<Common>("common.txt")[18].num.toInt()
    }

    override val difficultCardPassAwardCount: Int get() {
        return getPoolByKey<Common>("common.txt")[19].num.toInt()
    }

    override val normalCardChangeCount: Int get() {
        return getPoolByKey<Common>("common.txt")[20].num.toInt()
    }

    override val rareCardChangeCount: Int get() {
        return getPoolByKey<Common>("common.txt")[21].num.toInt()
    }

    override fun getBuffById(buffId: Int): Buff {
        return getBuffPool().firstOrNull { it.id == buffId }
            ?: throwConfigItemNotFoundException<Buff, Int>(buffId)
    }

    /**
     * Ids missing from skill.txt are then looked up in talent_skill.txt. The call throws only if
     * neither pool has the id.
     */
    override fun getSkillById(skillId: Int): Skill {
        return skillPool.firstOrNull { it.id == skillId }
            ?: getTalentSkillById(skillId)
    }

    override fun getCardById(cardId: Int): Card {
        return cardPool.firstOrNull { it.id == cardId }
            ?: throwConfigItemNotFoundException<Card, Int>(cardId)
    }

    override fun getCardByMainIdAndLevel(mainId: Int, level: Int): Card {
        // Needs both mainId and level to match, so every level of a card is its own row.
        return cardPool.firstOrNull { it.mainId == mainId && it.level == level }
            ?: throwConfigItemNotFoundException<Card, Int>(mainId)
    }

    override fun getTalentBySkillMainIdAndLevel(mainId: Int, level: Int): Talent {
        return talentPool.firstOrNull { it.mainId == mainId && it.level == level }
            ?: throwConfigItemNotFoundException<Talent, Int>(mainId)
    }

    override fun getTalentSkillById(talentSkillId: Int): Skill {
        return talentSkillPool.firstOrNull { it.id == talentSkillId }
            ?: throwConfigItemNotFoundException<Skill, Int>(talentSkillId)
    }

    override fun getSubjectByMainIdAndLevel(mainId: Int, level: Int): Subject {
        return subjectPool.firstOrNull { it.mainId == mainId && it.level == level }
            ?: throwConfigItemNotFoundException<Subject, Int>(mainId)
    }

    override fun getTcgCardById(cardId: Int): TcgCard {
        return tcgCardPool.firstOrNull { it.id == cardId }
            ?: throwConfigItemNotFoundException<TcgCard, Int>(cardId)
    }

    override val dungeonPool: List<Dungeon> get() {
        return getPoolByKey("dungeon.txt")
    }

    override val chestPool: List<Chest> get() {
        return getPoolByKey("chest.txt")
    }

    override fun getUnlockPool(): List<Unlock> {
        return getPoolByKey("unlock.txt")
    }

    override val skillPool: List<Skill> get() {
        return getPoolByKey("skill.txt")
    }

    override val talentSkillPool: List<Skill> get() {
        return getPoolByKey("talent_skill.txt")
    }

    override val roleLevelPool: List<RoleLevel> get() {
        return getPoolByKey("level.txt")
    }

    override fun getBuffPool(): List<Buff> {
        return getPoolByKey("buff.txt")
    }

    override fun getGameTaskPool(): List<GameTask> {
        return getPoolByKey("task.txt")
    }

    override val cardPool: List<Card> get() {
        return getPoolByKey("card.txt")
    }

    override val talentPool: List<Talent> get() {
        return getPoolByKey("talent.txt")
    }

    override val studyPool: List<Study> get() {
        return getPoolByKey("study.txt")
    }

    override val tcgCardTypePool: List<TcgCardType> get() {
        return getPoolByKey("tcg_card_type.txt")
    }

    override val tcgCardPool: List<TcgCard> get() {
        return getPoolByKey("tcg_card.txt")
    }

    override val idlePool: List<Idle> get() {
        return getPoolByKey("idle.txt")
    }

    override val bubblePool: List<Bubble> get() {
        return getPoolByKey("bubble.txt")
    }

    override val subjectPool: List<Subject> get() {
        return getPoolByKey("subject.txt")
    }
}
