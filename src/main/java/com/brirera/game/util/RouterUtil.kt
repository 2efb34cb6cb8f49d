/*
 * Defines route names and navigates so that each route appears on the back stack at most once. A
 * route that is already on the back stack is reached by popping down to it, and otherwise it is
 * pushed. Navigation is launched on the main dispatcher of the app's global scope, so calls return
 * before it happens. The goto helpers use the app's stored NavHostController and do nothing when
 * it is null.
 */
package com.brirera.game.util

import androidx.navigation.NavHostController
import com.brirera.game.application.GameApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

const val LOGIN_SCREEN = "login"
const val TUTOR_SCREEN = "tutor"
const val SETTING_SCREEN = "setting"

const val DEBUG_SCREEN = "debug_game"
const val MORE_GAME_SCREEN = "more_game"
const val ABOUT_SCREEN = "about"


const val MONEY_RANK_SCREEN = "money_rank"
const val MOYU_RANK_SCREEN = "moyu_rank"
const val STAGE_RANK_SCREEN = "stage_rank"


const val CHOOSE_RACE_SCREEN  = "choose_race"


const val GUAJI_SCREEN  = "guaji"
const val PLOT_SCREEN  = "plot"

const val TCG_SCREEN  = "tcg"



const val CLOUD_SCREEN  = "cloud"



const val GAME_SCREEN = "game"

fun NavHostController.toSingleInstance(route: String) {
    // Launched instead of run inline, so callers on any thread can use it, and the move happens
    // later.
    GameApp.globalScope.launch(Dispatchers.Main) {
        // The topmost entry of route; getBackStackEntry throws when the back stack holds none.
        val find = runCatching { getBackStackEntry(route) }.getOrNull()
        //如果这个页面就不存在
        if (find == null) {
            navigate(route)
        } else {
            //不断地出栈，直到找到它
            while (currentDestination != find.destination) {
                // Pops one entry at a time until the found entry's destination is on top.
                popBackStack()
            }
        }
    }
}

fun isCurrentRoute(route: String): Boolean {
    // Returns false when there is no controller or no current destination.
    return GameApp.instance.navController?.currentDestination?.route == route
}

fun gotoLogin() {
    GameApp.instance.navController?.toSingleInstance(LOGIN_SCREEN)
}

fun gotoSetting() {
    GameApp.instance.navController?.toSingleInstance(SETTING_SCREEN)
}



fun gotoTutor() {
    GameApp.instance.navController?.toSingleInstance(TUTOR_SCREEN)
}

fun gotoDebugGame() {
    GameApp.instance.navController?.toSingleInstance(DEBUG_SCREEN)
}

fun goto(route:String) {
    GameApp.instance.navController?.toSingleInstance(route)
}
