/*
 * Evaluates a reference string of numeric codes joined by + - * / into a Double. Each code reads a
 * player or company property, a prank effect number or a buff layer from the current office. An
 * optional "abs" prefix yields the magnitude.
 */
package com.brirera.core.logic.skill

import com.brirera.core.GameCore
import com.brirera.core.logic.battle.WorkOffice
import kotlin.math.absoluteValue

suspend fun getReference(reference: String, field: WorkOffice): Double {
    val player = field.player
    val company = field.company
    val abs = reference.startsWith("abs")
    val str = reference.replace("abs", "")
    val tokens = str.split("*", "-", "+", "/")
    val codes = tokens.map(String::toInt)
    val operators = str.filter { it in "+-*/" }.toMutableList()
    // The inserted '+' pairs with the first code so the fold starts from 0. Operators then apply
    // strictly left to right with no precedence. For example, "3*2+5" gives (0 + company money) *
    // company moneySpeed + company reputation.
    operators.add(0, '+')

    return codes.map {
        when (it) {
            1 -> player.currentProperty.moneySpeed
            2 -> company.currentProperty.moneySpeed
            3 -> company.currentProperty.money
            4 -> company.currentProperty.money
            5 -> company.currentProperty.reputation
            6 -> player.currentProperty.reputationSpeed
            in 11..19 -> GameCore.instance.getPranks()[it - 11].effectNum[0]
            in 21..29 -> GameCore.instance.getPranks()[it - 21].effectNum[1]
            in 10000..19999 -> player.getBuffLayer(it.absoluteValue - 10000)
            in 20000..29999 -> company.getBuffLayer(it.absoluteValue - 20000)
            else -> 100
        }
    }.foldIndexed(0.0) { i, total, next ->
        when (operators[i]) {
            '+' -> total + next.toDouble()
            '-' -> total - next.toDouble()
            '*' -> total * next.toDouble()
            else -> total / next.toDouble()
        }
    }.run {
        if (abs) this.absoluteValue else this
    }
}
