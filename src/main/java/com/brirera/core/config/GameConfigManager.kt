/*
 * Holds the parsed configuration tables, keyed by file name, and answers game lookups from them. A
 * loader stores each table through setGameConfig. Every pool getter and lookup then reads
 * configPools afresh on each call, so a replaced table is seen at once and nothing is cached. Id
 * lookups scan a pool linearly and pass a missing key to throwConfigItemNotFoundException. Scalar
 * settings are read from fixed row positions in the Common table.
 */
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

class GameConfigManager : ConfigHolder {
    /**
     * Each value is the whole row list for one config file. The element type is not checked when a
     * table is stored; a getter only asserts it when it casts the list.
     */
    val configPools = HashMap<String, List<Any>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getPoolByKey(key: String): List<T> {
        // setGameConfig must have run for this key first, otherwise the !! throws
        // NullPointerException. The cast is unchecked, so a list with the wrong element type only
        // fails when one of its elements is used.
        return configPools[key]!! as List<T>
    }

    override fun setGameConfig(key: String, pool: List<Any>) {
        // Replaces any earlier pool stored under the same key rather than merging with it.
        configPools[key] = pool
    }

    override fun getUnlockById(id: Int): Unlock {
        // Takes the first row whose id matches, so when ids are duplicated the later rows are
        // never returned.
        return getUnlockPool().firstOrNull { it.id == id }
            ?: throwConfigItemNotFoundException<Unlock, Int>(id)
    }

    override fun getDungeonByLevel(level: Int): Dungeon {
        // The level argument is compared against Dungeon.id, so dungeon rows are identified by
        // their level number.
        return dungeonPool.firstOrNull { it.id == level }
            ?: throwConfigItemNotFoundException<Dungeon, Int>(level)
    }

    // common.txt 中的通用数值按行号读取
    override val limitedChestRefreshGapInHour: Int get() {
        // Row positions are fixed and this value is row 0. num is parsed with toInt on every read,
        // so a non-integer cell throws NumberFormatException each time.
        return getPoolByKey<Common>(COMMON_FILE_NAME)[0].num.toInt()
    }

    // 抽一张卡的声望值
    override val drawCardReputation: Int get() {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[1].num.toInt()
    }

    // 每秒声望值
    override val reputationEverySecond: Int get() {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[2].num.toInt()
    }

    override val initPlayerMoneySpeed: Int get() {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[3].num.toInt()
    }

    // 双倍挂机时间
    override val doubleGuajiTime: Int get() {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[4].num.toInt()
    }

    override fun getTcgAward(index: Int): Int {
        // TCG awards are read by offset from row 6; for example, index 3 reads row 9.
        return getPoolByKey<Common>(COMMON_FILE_NAME)[index + 6].num.toInt()
    }

    override fun getNormalPassAwardCount(): Int {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[5].num.toInt()
    }

    override fun getDifficultPassAwardCount(): Int {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[6].num.toInt()
    }

    override fun get10ChestLevel(): Int {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[15].num.toInt()
    }

    override fun get10ChestRate(): Int {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[16].num.toInt()
    }

    // 逗号分隔的卡牌 id 列表
    override val priorityCardList: List<Int> get() {
        // Only the whole cell is trimmed before splitting. So "3,7,12" yields [3, 7, 12], while
        // "3, 7" throws NumberFormatException on " 7", and an empty cell also throws.
        return getPoolByKey<Common>(COMMON_FILE_NAME)[17].num.trim().split(",").map { it.toInt() }
    }

    override val normalCardPassAwardCount: Int get() {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[18].num.toInt()
    }

    override val difficultCardPassAwardCount: Int get() {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[19].num.toInt()
    }

    override val normalCardChangeCount: Int get() {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[20].num.toInt()
    }

    override val rareCardChangeCount: Int get() {
        return getPoolByKey<Common>(COMMON_FILE_NAME)[21].num.toInt()
    }

    override fun getBuffById(buffId: Int): Buff {
        return getBuffPool().firstOrNull { it.id == buffId }
            ?: throwConfigItemNotFoundException<Buff, Int>(buffId)
    }

    override fun getSkillById(skillId: Int): Skill {
        // Ids missing from the skill pool fall back to the talent skill pool. A skill id present
        // in both pools resolves to the skill pool row, and the not-found error comes from
        // getTalentSkillById.
        return skillPool.firstOrNull { it.id == skillId }
            ?: getTalentSkillById(skillId)
    }

    override fun getCardById(cardId: Int): Card {
        return cardPool.firstOrNull { it.id == cardId }
            ?: throwConfigItemNotFoundException<Card, Int>(cardId)
    }

    override fun getCardByMainIdAndLevel(mainId: Int, level: Int): Card {
        // Both mainId and level must match, but only mainId is passed on when no row is found.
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
        // The element type is inferred from the declared return type, and each access reads
        // configPools again.
        return getPoolByKey(DUNGEON_FILE_NAME)
    }

    override val chestPool: List<Chest> get() {
        return getPoolByKey(CHEST_FILE_NAME)
    }

    override fun getUnlockPool(): List<Unlock> {
        return getPoolByKey(UNLOCK_FILE_NAME)
    }

    override val skillPool: List<Skill> get() {
        return getPoolByKey(SKILL_FILE_NAME)
    }

    override val talentSkillPool: List<Skill> get() {
        return getPoolByKey(TALENT_SKILL_FILE_NAME)
    }

    override val roleLevelPool: List<RoleLevel> get() {
        return getPoolByKey(LEVEL_FILE_NAME)
    }

    override fun getBuffPool(): List<Buff> {
        return getPoolByKey(BUFF_FILE_NAME)
    }

    override fun getGameTaskPool(): List<GameTask> {
        return getPoolByKey(TASK_FILE_NAME)
    }

    override val cardPool: List<Card> get() {
        return getPoolByKey(CARD_FILE_NAME)
    }

    override val talentPool: List<Talent> get() {
        return getPoolByKey(TALENT_FILE_NAME)
    }

    override val studyPool: List<Study> get() {
        return getPoolByKey(STUDY_FILE_NAME)
    }

    override val tcgCardTypePool: List<TcgCardType> get() {
        return getPoolByKey(TCG_CARD_TYPE_FILE_NAME)
    }

    override val tcgCardPool: List<TcgCard> get() {
        return getPoolByKey(TCG_CARD_FILE_NAME)
    }

    override val idlePool: List<Idle> get() {
        return getPoolByKey(IDLE_FILE_NAME)
    }

    override val bubblePool: List<Bubble> get() {
        return getPoolByKey(BUBBLE_FILE_NAME)
    }

    override val subjectPool: List<Subject> get() {
        return getPoolByKey(SUBJECT_FILE_NAME)
    }
}
