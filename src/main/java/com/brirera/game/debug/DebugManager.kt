/*
 * Holds process-wide debug switches in a singleton that implements GameDebugConfig. Each exposed
 * flag is read-only and combines a private backing field with the master debug switch, so it takes
 * effect only while debug is on and dryTest is off. The stage value is Compose state, so
 * composables that read it recompose when it changes.
 */
package com.brirera.game.debug

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object DebugManager : GameDebugConfig {
    val stage: MutableState<String> = mutableStateOf("1")
    /**
     * When dryTest is true, every gated flag reads false even with debug enabled.
     */
    var dryTest = false
    var debug = false
    override val skipAd: Boolean
        get() = debug && !dryTest && innerSkipAd
    private var innerSkipAd = false
    override val noCardLimit : Boolean
        get() = debug && !dryTest && innerNoCardLimit
    private var innerNoCardLimit = false
    override val learning10: Boolean
        get() = debug && !dryTest && innerLearning10
    private var innerLearning10 = false
    override val unlockAll: Boolean
        get() = debug && !dryTest && innerUnlockAll
    private var innerUnlockAll = false
    override val infiniteMaterial: Boolean
        get() = debug && !dryTest && innerInfiniteMaterial
    private var innerInfiniteMaterial = false
    override val easySkill: Boolean
        get() = debug && !dryTest && innerEasySkill
    private var innerEasySkill = false
    /**
     * reputation100 reads innerHp100, and noSalary reads innerUnbreakable, so these backing fields
     * drive flags with different names.
     */
    override val reputation100: Boolean
        get() = debug && !dryTest && innerHp100
    private var innerHp100 = false
    override val cd1: Boolean
        get() = debug && !dryTest && innerCd1
    private var innerCd1 = false
    override val noSalary: Boolean
        get() = debug && !dryTest && innerUnbreakable
    private var innerUnbreakable = false
    override val companyNoBroke: Boolean get() = debug && !dryTest && innerCompanyNoBroke
    private var innerCompanyNoBroke: Boolean = false
    override val showAllInfo: Boolean get() = debug && !dryTest && innerShowAllInfo
    private var innerShowAllInfo: Boolean = false

    override val guaji10: Boolean get() = debug && !dryTest && innerGuaji10
    private var innerGuaji10: Boolean = false

    fun dealBattleEnd() {
    }

    fun refreshValue() {
    }
}
