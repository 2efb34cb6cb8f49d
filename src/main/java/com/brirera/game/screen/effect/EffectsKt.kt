package com.brirera.game.screen.effect

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import kotlinx.coroutines.Deferred

/**
 * 非常快的退出缓入缓出
 */
val VeryFastOutSlowInEasing: Easing = CubicBezierEasing(0.02f, 0.9f, 0.01f, 1f)

// 界面控件射出的效果———————————————————————————————————————————————————————————
var lastMoneyJob: Deferred<Unit>? = null
var lastCompanyMoneyJob: Deferred<Unit>? = null
/**
 * Each pair is a string prefix and an Int, shaped for restartEffect's parameter.
 */
val cardUpgradeEffect = "h_moonlight_1_" to 10
val talentUpgradeEffect = "h_n_fireworks_1_" to 24
val pkgOpenEffect = "pkg_" to 11
var brokenPauseTime = 2600L
