@file:JvmName("ConfigHolderKt")

package com.brirera.core.config

/**
 * 配置文件常量, 统一管理配置文件名称
 **/
const val STUDY_FILE_NAME = "study.txt"

/**
 * const values are inlined into callers at compile time, so changing a name needs dependent code
 * rebuilt. JvmName keeps the Java class as ConfigHolderKt.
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
