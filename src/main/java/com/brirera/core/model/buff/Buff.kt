/*
 * Holds a buff or debuff with turn and layer counters, JSON adapter generation and display
 * helpers. setValue rebuilds the buff from a skill: duration and maximum layers come from the
 * skill, and the value comes from BuffFactory using the effect reference and number at the given
 * index. Each setValue resets elapsed turns to 0 and layers to 1. The role can lengthen the
 * duration shown by leftTurnString.
 */
package com.brirera.core.model.buff

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.buff.BuffFactory
import com.brirera.core.model.property.Property
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Buff(
    val id: Int,
    val name: String,
    val desc: String,
    val buffType: Int,
    val effectTypeId: Int,

    val skill: Skill? = null,
    val continueMaxTurn: Int = 0, // 0表示永久
    val continueCurrentTurn: Int = 0,
    val buffCurrentLayer: Int = 1,
    val buffMaxLayer: Int = 0,
    val buffValue: Double = 0.0,
    var buffStoreProperty: Property = Property(),

    ) {
    val nameInfo: String get() = "【$name】"

    val isEternal: Boolean get() = continueMaxTurn == 0

    fun reachedMaxTurn(increase: Int): Boolean {
        // The caller supplies the extra duration. With continueMaxTurn 3 and increase 2, this
        // returns true once continueCurrentTurn reaches 5.
        return continueCurrentTurn >= increase + continueMaxTurn
    }

    private fun getRealMaxTurn(role: Role): Int {
        return continueMaxTurn + role.getBuffContinueIncrease(this)
    }

    fun leftTurnString(role: Role): String {
        // With a base of 3, a role bonus of 1 and 2 elapsed turns, this shows "2".
        return if (isEternal) "无限" else "${getRealMaxTurn(role) - continueCurrentTurn}"
    }

    suspend fun setValue(workOffice: WorkOffice, skill: Skill, index: Int): Buff {
        val newContinue = skill.buffContinue
        val buffMaxLayer = skill.buffLayer
        // Both lists are read at the same index.
        val buffReference = skill.effectReference[index]
        val buffNum = skill.effectNum[index]
        val buffValue = BuffFactory.genBuffValue(workOffice, buffReference, buffNum)

        return copy(
            skill = skill,
            continueMaxTurn = newContinue,
            continueCurrentTurn = 0,
            buffCurrentLayer = 1,
            buffMaxLayer = buffMaxLayer,
            buffValue = buffValue,
        )
    }

    fun isDebuff(): Boolean {
        return buffType == 2
    }

}
