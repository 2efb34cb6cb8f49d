/*
 * Builds the display text for a skill enhancement. A data class pairs a SkillEnhancementType with
 * a numeric value. desc() compares the type against the shared top-level constants for types 2 to
 * 20 to pick a fixed Chinese prefix and a unit. It appends the value, formatted by
 * realValueToDotWithOneDigits, after the prefix, followed by "%" or "秒". The default instance has
 * type 0 and value 0.0, which desc() turns into an empty string.
 */
package com.brirera.core.model.skill

import com.brirera.core.util.realValueToDotWithOneDigits

/**
 * 技能强化
 */
data class SkillEnhancement(
    val enhancementId: SkillEnhancementType = enhancementTypeNull,
    val enhancementValue: Double = 0.0
) {

    // 取效果描述
    fun desc(): String {
        // Equality compares the wrapped Int because SkillEnhancementType is a value class, so any
        // instance built with 8 matches enhancementType8, not only that constant. Types 7 to 10
        // end in 秒 and all other handled types end in %. For example, type 8 with value 2.5 gives
        // the type-8 prefix, then the formatted 2.5, then 秒. Type 0, type 1, negative numbers and
        // numbers above 20 reach the last branch and yield an empty string.
        return if (enhancementId == enhancementType2) {
            "$SKILL_ENHANCEMENT_STR_2${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType3) {
            "$SKILL_ENHANCEMENT_STR_3${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType4) {
            "$SKILL_ENHANCEMENT_STR_4${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType5) {
            "$SKILL_ENHANCEMENT_STR_5${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType6) {
            "$SKILL_ENHANCEMENT_STR_6${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType7) {
            "$SKILL_ENHANCEMENT_STR_7${enhancementValue.realValueToDotWithOneDigits()}秒"
        } else if (enhancementId == enhancementType8) {
            "$SKILL_ENHANCEMENT_STR_8${enhancementValue.realValueToDotWithOneDigits()}秒"
        } else if (enhancementId == enhancementType9) {
            "$SKILL_ENHANCEMENT_STR_9${enhancementValue.realValueToDotWithOneDigits()}秒"
        } else if (enhancementId == enhancementType10) {
            "$SKILL_ENHANCEMENT_STR_10${enhancementValue.realValueToDotWithOneDigits()}秒"
        } else if (enhancementId == enhancementType11) {
            "$SKILL_ENHANCEMENT_STR_11${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType12) {
            "$SKILL_ENHANCEMENT_STR_12${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType13) {
            "$SKILL_ENHANCEMENT_STR_13${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType14) {
            "$SKILL_ENHANCEMENT_STR_14${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType15) {
            "$SKILL_ENHANCEMENT_STR_15${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType16) {
            "$SKILL_ENHANCEMENT_STR_16${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType17) {
            "$SKILL_ENHANCEMENT_STR_17${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType18) {
            "$SKILL_ENHANCEMENT_STR_18${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType19) {
            "$SKILL_ENHANCEMENT_STR_19${enhancementValue.realValueToDotWithOneDigits()}%"
        } else if (enhancementId == enhancementType20) {
            "$SKILL_ENHANCEMENT_STR_20${enhancementValue.realValueToDotWithOneDigits()}%"
        } else {
            ""
        }
    }
}

/**
 * Prefixes for types 2 to 10 describe changes to a specified skill. desc() appends a percentage to
 * types 2 to 6 and a number of seconds to types 7 to 10.
 */
private const val SKILL_ENHANCEMENT_STR_2 = "指定技能暴击率提高"		//  2  技能
private const val SKILL_ENHANCEMENT_STR_3 = "指定技能造成的损失值提高"	//  3	减值	将原有损失值提高一个百分比
private const val SKILL_ENHANCEMENT_STR_4 = "指定技能造成的损失值降低"	//  4	减值	将原有损失值降低一个百分比
private const val SKILL_ENHANCEMENT_STR_5 = "指定技能造成的获得值提高"	//  5	加值	将原有获得值提高一个百分比
private const val SKILL_ENHANCEMENT_STR_6 = "指定技能造成的获得值降低"	//  6	加值	将原有获得值降低一个百分比
private const val SKILL_ENHANCEMENT_STR_7 = "指定技能CD提高"			//  7	增加CD时间
private const val SKILL_ENHANCEMENT_STR_8 = "指定技能CD降低"			//  8	缩短CD时间
private const val SKILL_ENHANCEMENT_STR_9 = "指定技能造成的buff/debuff持续时长提高"   // 9	buff/debuff时长
private const val SKILL_ENHANCEMENT_STR_10 = "指定技能造成的buff/debuff持续时长降低"  // 10
/**
 * Prefixes 11 to 20 each raise the loss value of the next use of one named action, and desc()
 * always appends a percentage to them.
 */
private const val SKILL_ENHANCEMENT_STR_11 = "下一次使用摸鱼的损失值提高"	//  11  摸鱼
private const val SKILL_ENHANCEMENT_STR_12 = "下一次使用吃零食的损失值提高"	//  12  吃零食
private const val SKILL_ENHANCEMENT_STR_13 = "下一次使用打游戏的损失值提高"	//  13  打游戏
private const val SKILL_ENHANCEMENT_STR_14 = "下一次使用带薪拉屎的损失值提高"	//  14  带薪拉屎
private const val SKILL_ENHANCEMENT_STR_15 = "下一次使用刷短视频的损失值提高"	//  15  刷短视频
private const val SKILL_ENHANCEMENT_STR_16 = "下一次使用有偿发呆的损失值提高"	//  16  有偿发呆
private const val SKILL_ENHANCEMENT_STR_17 = "下一次使用接外包的损失值提高"	//  17  接外包
private const val SKILL_ENHANCEMENT_STR_18 = "下一次使用聊天的损失值提高"	//  18  聊天
private const val SKILL_ENHANCEMENT_STR_19 = "下一次使用带薪年假的损失值提高"	//  19  带薪年假
private const val SKILL_ENHANCEMENT_STR_20 = "下一次使用躺平的损失值提高"	//  20  躺平

/**
 * Type 0 is the default of SkillEnhancement and has no branch in desc(). No constant exists for
 * type 1.
 */
val enhancementTypeNull = SkillEnhancementType(0)
/**
 * Each constant wraps a single Int, and desc() compares by that Int, so these act as named keys
 * rather than unique instances.
 */
val enhancementType2 = SkillEnhancementType(2)
val enhancementType3 = SkillEnhancementType(3)
val enhancementType4 = SkillEnhancementType(4)
val enhancementType5 = SkillEnhancementType(5)
val enhancementType6 = SkillEnhancementType(6)
val enhancementType7 = SkillEnhancementType(7)
val enhancementType8 = SkillEnhancementType(8)
val enhancementType9 = SkillEnhancementType(9)
val enhancementType10 = SkillEnhancementType(10)
/**
 * Constants 11 to 20 satisfy match for main ids 101 to 110 in order, because match subtracts 10
 * from the type and 100 from the id.
 */
val enhancementType11 = SkillEnhancementType(11)
val enhancementType12 = SkillEnhancementType(12)
val enhancementType13 = SkillEnhancementType(13)
val enhancementType14 = SkillEnhancementType(14)
val enhancementType15 = SkillEnhancementType(15)
val enhancementType16 = SkillEnhancementType(16)
val enhancementType17 = SkillEnhancementType(17)
val enhancementType18 = SkillEnhancementType(18)
val enhancementType19 = SkillEnhancementType(19)
val enhancementType20 = SkillEnhancementType(20)
