/*
 * Declares the config file names and a read interface over the parsed tables. An implementation
 * holds one list per table, answers lookups by id or by main id plus level, and exposes scalar
 * settings, while setGameConfig is the only member that takes data in. The JvmName annotation sets
 * ConfigHolderKt as the Java-facing class for the constants.
 */
@file:JvmName("ConfigHolderKt")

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
 * 配置文件常量, 统一管理配置文件名称
 **/
const val STUDY_FILE_NAME = "study.txt"

/**
 * Each name is a compile-time constant, so callers get the string inlined, and a change here
 * reaches them only once they are recompiled.
 */
const val SUBJECT_FILE_NAME = "subject.txt"

const val SKILL_FILE_NAME = "skill.txt"

const val TALENT_FILE_NAME = "talent.txt"

const val TALENT_SKILL_FILE_NAME = "talent_skill.txt"

const val LEVEL_FILE_NAME = "level.txt"

const val BUFF_FILE_NAME = "buff.txt"

const val CARD_FILE_NAME = "card.txt"

const val CHEST_FILE_NAME = "chest.txt"

const val TCG_CARD_FILE_NAME = "tcg_card.txt"

const val TCG_CARD_TYPE_FILE_NAME = "tcg_card_type.txt"

const val BUBBLE_FILE_NAME = "bubble.txt"

const val UNLOCK_FILE_NAME = "unlock.txt"

const val DUNGEON_FILE_NAME = "dungeon.txt"

const val TASK_FILE_NAME = "task.txt"

const val COMMON_FILE_NAME = "common.txt"

const val IDLE_FILE_NAME = "idle.txt"

/**
 * Read access to the parsed config tables. Pools come back as read-only List, so callers cannot
 * add through them. Single-entry lookups throw when no entry has the id or the main id and level
 * pair.
 */
interface ConfigHolder {
    val studyPool: List<Study>

    val subjectPool: List<Subject>

    val skillPool: List<Skill>

    val talentPool: List<Talent>

    /**
     * Uses the same Skill type as skillPool; getSkillById and getTalentSkillById are separate
     * lookups for the two.
     */
    val talentSkillPool: List<Skill>

    val roleLevelPool: List<RoleLevel>

    /**
     * The buff, unlock and task pools are functions rather than properties, so Kotlin callers must
     * write getBuffPool(), while Java callers see these and the val pools alike as getter methods.
     */
    fun getBuffPool(): List<Buff>

    val cardPool: List<Card>

    val chestPool: List<Chest>

    val tcgCardPool: List<TcgCard>

    val tcgCardTypePool: List<TcgCardType>

    val bubblePool: List<Bubble>

    fun getUnlockPool(): List<Unlock>

    val dungeonPool: List<Dungeon>

    fun getGameTaskPool(): List<GameTask>

    val idlePool: List<Idle>

    fun getTcgCardById(cardId: Int): TcgCard

    fun getBuffById(buffId: Int): Buff

    fun getCardById(cardId: Int): Card

    fun getCardByMainIdAndLevel(mainId: Int, level: Int): Card

    fun getTalentSkillById(talentSkillId: Int): Skill

    fun getTalentBySkillMainIdAndLevel(mainId: Int, level: Int): Talent

    fun getSkillById(skillId: Int): Skill

    fun getSubjectByMainIdAndLevel(mainId: Int, level: Int): Subject

    fun getTcgAward(index: Int): Int

    val normalCardChangeCount: Int

    val rareCardChangeCount: Int

    fun get10ChestLevel(): Int

    fun get10ChestRate(): Int

    val drawCardReputation: Int

    val initPlayerMoneySpeed: Int

    val doubleGuajiTime: Int

    val limitedChestRefreshGapInHour: Int

    val reputationEverySecond: Int

    val priorityCardList: List<Int>

    fun getNormalPassAwardCount(): Int

    val normalCardPassAwardCount: Int

    fun getDifficultPassAwardCount(): Int

    val difficultCardPassAwardCount: Int

    fun getUnlockById(id: Int): Unlock

    fun getDungeonByLevel(level: Int): Dungeon

    /**
     * The key is a plain string and the pool is typed List<Any>, so the compiler checks neither
     * that the key names a known table nor that the elements match that table's record type.
     */
    fun setGameConfig(key: String, pool: List<Any>)
}
