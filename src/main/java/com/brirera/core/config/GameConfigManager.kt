package com.brirera.core.config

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
            ?: throw RuntimeException("throwConfigItemNotFoundException ${Unlock::class.java} ${listOf(id)}")
    }

    override fun getDungeonByLevel(level: Int): Dungeon {
        // The level is matched against the dungeon's id.
        return getDungeonPool().firstOrNull { it.id == level }
            ?: throw RuntimeException("throwConfigItemNotFoundException ${Dungeon::class.java} ${listOf(level)}")
    }

    // common.txt 中的通用数值按行号读取
    override fun getLimitedChestRefreshGapInHour(): Int {
        // Each getter reads a fixed row of common.txt. If the file has fewer rows, this throws
        // IndexOutOfBoundsException. If num is not an integer, it throws NumberFormatException.
        return getPoolByKey<Common>("common.txt")[0].num.toInt()
    }

    // 抽一张卡的声望值
    override fun getDrawCardReputation(): Int {
        return getPoolByKey<Common>("common.txt")[1].num.toInt()
    }

    // 每秒声望值
    override fun getReputationEverySecond(): Int {
        return getPoolByKey<Common>("common.txt")[2].num.toInt()
    }

    override fun getInitPlayerMoneySpeed(): Int {
        return getPoolByKey<Common>("common.txt")[3].num.toInt()
    }

    // 双倍挂机时间
    override fun getDoubleGuajiTime(): Int {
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
    override fun getPriorityCardList(): List<Int> {
        // Only the whole value is trimmed. An entry with spaces around a comma, or an empty value,
        // throws NumberFormatException.
        return getPoolByKey<Common>("common.txt")[17].num.trim().split(",").map { it.toInt() }
    }

    override fun getNormalCardPassAwardCount(): Int {
        return getPoolByKey<Common>("common.txt")[18].num.toInt()
    }

    override fun getDifficultCardPassAwardCount(): Int {
        return getPoolByKey<Common>("common.txt")[19].num.toInt()
    }

    override fun getNormalCardChangeCount(): Int {
        return getPoolByKey<Common>("common.txt")[20].num.toInt()
    }

    override fun getRareCardChangeCount(): Int {
        return getPoolByKey<Common>("common.txt")[21].num.toInt()
    }

    override fun getBuffById(buffId: Int): Buff {
        return getBuffPool().firstOrNull { it.id == buffId }
            ?: throw RuntimeException("throwConfigItemNotFoundException ${Buff::class.java} ${listOf(buffId)}")
    }

    /**
     * Ids missing from skill.txt are then looked up in talent_skill.txt. The call throws only if
     * neither pool has the id.
     */
    override fun getSkillById(skillId: Int): Skill {
        return getSkillPool().firstOrNull { it.id == skillId }
            ?: getTalentSkillById(skillId)
    }

    override fun getCardById(cardId: Int): Card {
        return getCardPool().firstOrNull { it.id == cardId }
            ?: throw RuntimeException("throwConfigItemNotFoundException ${Card::class.java} ${listOf(cardId)}")
    }

    override fun getCardByMainIdAndLevel(mainId: Int, level: Int): Card {
        // Needs both mainId and level to match, so every level of a card is its own row.
        return getCardPool().firstOrNull { it.mainId == mainId && it.level == level }
            ?: throw RuntimeException("throwConfigItemNotFoundException ${Card::class.java} ${listOf(mainId)}")
    }

    override fun getTalentBySkillMainIdAndLevel(mainId: Int, level: Int): Talent {
        return getTalentPool().firstOrNull { it.mainId == mainId && it.level == level }
            ?: throw RuntimeException("throwConfigItemNotFoundException ${Talent::class.java} ${listOf(mainId)}")
    }

    override fun getTalentSkillById(talentSkillId: Int): Skill {
        return getTalentSkillPool().firstOrNull { it.id == talentSkillId }
            ?: throw RuntimeException("throwConfigItemNotFoundException ${Skill::class.java} ${listOf(talentSkillId)}")
    }

    override fun getSubjectByMainIdAndLevel(mainId: Int, level: Int): Subject {
        return getSubjectPool().firstOrNull { it.mainId == mainId && it.level == level }
            ?: throw RuntimeException("throwConfigItemNotFoundException ${Subject::class.java} ${listOf(mainId)}")
    }

    override fun getTcgCardById(cardId: Int): TcgCard {
        return getTcgCardPool().firstOrNull { it.id == cardId }
            ?: throw RuntimeException("throwConfigItemNotFoundException ${TcgCard::class.java} ${listOf(cardId)}")
    }

    override fun getDungeonPool(): List<Dungeon> {
        return getPoolByKey("dungeon.txt")
    }

    override fun getChestPool(): List<Chest> {
        return getPoolByKey("chest.txt")
    }

    override fun getUnlockPool(): List<Unlock> {
        return getPoolByKey("unlock.txt")
    }

    override fun getSkillPool(): List<Skill> {
        return getPoolByKey("skill.txt")
    }

    override fun getTalentSkillPool(): List<Skill> {
        return getPoolByKey("talent_skill.txt")
    }

    override fun getRoleLevelPool(): List<RoleLevel> {
        return getPoolByKey("level.txt")
    }

    override fun getBuffPool(): List<Buff> {
        return getPoolByKey("buff.txt")
    }

    override fun getGameTaskPool(): List<GameTask> {
        return getPoolByKey("task.txt")
    }

    override fun getCardPool(): List<Card> {
        return getPoolByKey("card.txt")
    }

    override fun getTalentPool(): List<Talent> {
        return getPoolByKey("talent.txt")
    }

    override fun getStudyPool(): List<Study> {
        return getPoolByKey("study.txt")
    }

    override fun getTcgCardTypePool(): List<TcgCardType> {
        return getPoolByKey("tcg_card_type.txt")
    }

    override fun getTcgCardPool(): List<TcgCard> {
        return getPoolByKey("tcg_card.txt")
    }

    override fun getIdlePool(): List<Idle> {
        return getPoolByKey("idle.txt")
    }

    override fun getBubblePool(): List<Bubble> {
        return getPoolByKey("bubble.txt")
    }

    override fun getSubjectPool(): List<Subject> {
        return getPoolByKey("subject.txt")
    }
}
