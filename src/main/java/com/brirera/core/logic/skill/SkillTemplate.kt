/*
 * Holds shared template skills and cards, plus predicates that classify a Skill by id, skillType
 * and cardType. The three draw-card events are copies of the special skill template that differ
 * only in a negative id and a name. The isDraw checks recognise them by those same ids.
 */
package com.brirera.core.logic.skill

import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill

/**
 * Shared base for special cards; the cost is zero.
 */
private val SpecialCardTemplate = Card(
    mainId = 0,
    id = 0,
    name = "",
    desc = "",
    cost = 0,
    isSpecial = true,
)

/**
 * Arguments follow Skill's constructor order. The draw events below keep every value here except
 * id and name.
 */
private val SpecialSkillTemplate = Skill(
    0,
    1,
    0,
    0,
    0,
    "",
    "",
    0,
    0.0,
    listOf(0),
    listOf(0),
    1,
    emptyList(),
    listOf(2),
    listOf(2),
    listOf(10.0),
    listOf("10"),
    0,
    0,
    0,
    0,
    0,
    0
)

private val drawEventCardEvent = SpecialSkillTemplate.copy(
    id = -101,
    name = "抽事件卡"
)

private val drawPowerCardEvent = SpecialSkillTemplate.copy(
    id = -102,
    name = "抽能力卡"
)

private val drawWorkCardEvent = SpecialSkillTemplate.copy(
    id = -103,
    name = "抽工作卡"
)

fun Skill.isDot() = id == -3

fun Skill.isHot() = id == -4

fun Skill.isEventCard() = skillType == 2 && cardType == 1

fun Skill.isPowerCard() = skillType == 2 && cardType == 2

fun Skill.isWorkCard() = skillType == 2 && cardType == 3

/**
 * Prank indices are offset by 100 in mainId, so index 3 matches a prank skill whose mainId is 103.
 */
fun Skill.isPrank(index: Int) = isPrankSkill() && mainId == 100 + index

fun Skill.isPrankSkill() = skillType == 1

fun Skill.isCard() = skillType == 2

fun Skill.isTalentSkill() = skillType == 3

/**
 * Types 4 and 5 both count here, so every skill passing isSpecialSkill also passes isRuleSkill.
 */
fun Skill.isRuleSkill() = skillType == 4 || skillType == 5

fun Skill.isSpecialSkill() = skillType == 5

/**
 * True only for the three fixed ids given to the draw events above.
 */
fun Skill.isDrawCard() = isDrawEventCard() || isDrawPowerCard() || isDrawWorkCard()

fun Skill.isDrawEventCard() = id == -101

fun Skill.isDrawPowerCard() = id == -102

fun Skill.isDrawWorkCard() = id == -103

fun getSpecialCardTemplate() = SpecialCardTemplate

fun getSpecialSkillTemplate() = SpecialSkillTemplate

fun getDrawEventCardEvent() = drawEventCardEvent

fun getDrawPowerCardEvent() = drawPowerCardEvent

fun getDrawWorkCardEvent() = drawWorkCardEvent
