@file:JvmName("DefaultGameControllerKt")

package com.brirera.core

/**
 * Milliseconds castSkill waits after a card or rule skill. 2000 gives a two-second pause.
 */
var cardRuleEffectPauseTime = 2000L
