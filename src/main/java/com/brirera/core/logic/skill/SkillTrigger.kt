/*
 * Decides whether a skill fires: it rolls a chance of the skill's rate plus the player's cardRate,
 * and a failed roll rejects the skill unless the easySkill debug flag is set. It then tests each
 * active condition code against player and company buffs and properties, the cast history, the
 * draw count, the cards in the world and the skill that caused the check. A negative code inverts
 * its test. conditionLogic 1 needs every result to pass, and any other value needs at least one.
 */
package com.brirera.core.logic.skill

import com.brirera.core.GameCore
import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.identifier.PlayerIdentifier
import com.brirera.core.model.skill.Skill
import com.brirera.core.util.chance
import kotlin.math.absoluteValue

fun Skill.trigger(field: WorkOffice, triggerSkill: Skill?): Boolean {
    // 概率
    if (!(rate + field.player.currentProperty.cardRate).chance() && !GameCore.instance.debugConfig.easySkill) {
        return false
    }
    val conditions = this.activeCondition
    // Results are filled in the order of the conditions, so activeConditionNum[i] must hold the
    // parameter for conditions[i].
    val conditionResult = BooleanArray(conditions.size)
    conditions.forEachIndexed { i, condition ->
        val result = when (condition.absoluteValue) {
            // 玩家拥有指定buff
            1 -> field.player.allBuffList.firstOrNull { it.id == this.activeConditionNum[i] } != null
            // 公司拥有指定buff
            2 -> field.company.allBuffList.firstOrNull { it.id == this.activeConditionNum[i] } != null
            // 公司声望低于N
            3 -> field.company.currentProperty.reputation < this.activeConditionNum[i]

            // 玩家现金流情况
            4 -> field.player.currentProperty.moneySpeed < 0
            // 公司现金流情况
            5 -> field.company.currentProperty.moneySpeed < 0

            // 整个对局中 第N次 使用 外部环境/无常 卡的时候
            7 -> field.getCastSkills(PlayerIdentifier()).filter { it.isEventCard() }.size.let { // 使用卡数量
                // This passes on every Nth cast: with N = 3, counts of 3, 6 and 9 pass. The it > 0
                // check keeps a zero count from passing, since 0 % N is 0.
                it % this.activeConditionNum[i] == 0 && it > 0
            }
            // 整个对局中 第N次 使用 杀招 卡的时候
            8 -> field.getCastSkills(PlayerIdentifier()).filter { it.isPowerCard() }.size.let { // 使用卡数量
                it % this.activeConditionNum[i] == 0 && it > 0
            }
            // 整个对局中 第N次 使用 小功/工作 卡的时候
            9 -> field.getCastSkills(PlayerIdentifier()).filter { it.isWorkCard() }.size.let { // 使用卡数量
                it % this.activeConditionNum[i] == 0 && it > 0
            }

            // 整个对局中使用 外部环境/无常 卡达到N次
            10 -> field.getCastSkills(PlayerIdentifier()).filter { it.isEventCard() }.size.let { // 使用卡数量
                it >= this.activeConditionNum[i]
            }
            // 整个对局中使用 杀招 卡达到N次
            11 -> field.getCastSkills(PlayerIdentifier()).filter { it.isPowerCard() }.size.let { // 使用卡数量
                it >= this.activeConditionNum[i]
            }
            // 整个对局中使用 小功/工作 卡达到N次
            12 -> field.getCastSkills(PlayerIdentifier()).filter { it.isWorkCard() }.size.let { // 使用卡数量
                it >= this.activeConditionNum[i]
            }

            // 第N次抽卡
            13 -> field.drawCardCount == this.activeConditionNum[i]
            // 第N次抽卡后
            14 -> field.drawCardCount >= this.activeConditionNum[i]

            // 世界中有至少N张外部环境/无常
            15 -> GameCore.instance.callback.usingCards.filter { it.skill.isEventCard() }.size.let { // 在世界的卡
                // Codes 15 to 17 count the cards now in the callback's usingCards, not the cast
                // history.
                it >= this.activeConditionNum[i]
            }
            // 世界中有至少N张杀招
            16 -> GameCore.instance.callback.usingCards.filter { it.skill.isPowerCard() }.size.let { // 在世界上的卡
                it >= this.activeConditionNum[i]
            }
            // 世界中有至少N张小功/工作
            17 -> GameCore.instance.callback.usingCards.filter { it.skill.isWorkCard() }.size.let { // 在世界上的卡
                it >= this.activeConditionNum[i]
            }

            // 第N次摸到风格流派
            in 21..30 -> {
                // Codes 21..30 map to categories 1..10, so 23 or -23 gives category 3.
                val category = condition.absoluteValue - 20
                if (triggerSkill != null && triggerSkill.isPrank(category)) { // 摸到风格
                    field.getCastSkills(PlayerIdentifier()).filter { it.isPrank(category) }.size.let { // 使用卡数量
                        // Unlike codes 7 to 9, there is no it > 0 check here, so a zero count
                        // would pass the modulo test. This is reached only when the triggering
                        // skill has this category.
                        it % this.activeConditionNum[i] == 0
                    }
                } else {
                    false
                }
            }
            // 整个对局中使用风格流派达到N次
            in 31..40 -> {
                val category = condition.absoluteValue - 30
                field.getCastSkills(PlayerIdentifier()).filter { it.isPrank(category) }.size.let { // 使用卡数量
                    it >= this.activeConditionNum[i]
                }
            }
            // 在抽取外部环境的时候
            41 -> triggerSkill != null && triggerSkill.isDrawEventCard()
            // 在抽取杀招的时候
            42 -> triggerSkill != null && triggerSkill.isDrawPowerCard()
            // 在抽取小功/工作的时候
            43 -> triggerSkill != null && triggerSkill.isDrawWorkCard()

            // 玩家拥有x层以上指定buff
            in 100..199 -> field.player.allBuffList.find { it.id == this.activeConditionNum[i] }?.buffCurrentLayer?.let {
                // The code carries the required layer count: code 103 passes when the buff with id
                // activeConditionNum[i] has at least 3 layers. A missing buff or fewer layers
                // yields null, which reads as false.
                if (it >= condition.absoluteValue - 100) {
                    true
                } else {
                    null
                }
            } != null
            // 公司拥有x层以上指定buff
            in 200..299 -> field.company.allBuffList.find { it.id == this.activeConditionNum[i] }?.buffCurrentLayer?.let {
                if (it >= condition.absoluteValue - 200) {
                    true
                } else {
                    null
                }
            } != null

            else -> true
        }
        // The inversion is applied after the test runs, so -4 passes when the player's moneySpeed
        // is not negative. An unknown code evaluates true, so its negative form always fails.
        conditionResult[i] = if (condition >= 0) result else !result
    }
    return when (conditionLogic) {
        // Under logic 1 an empty list passes. Under any other value an empty list fails, because
        // find returns null.
        1 -> conditionResult.isEmpty() || conditionResult.find { !it } == null // 如果全部满足
        else -> conditionResult.find { it } != null // 如果任意满足
    }
}
