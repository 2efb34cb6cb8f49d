/*
 * Holds the plot and login screen content as lambdas in the shape AnimatedNavHost's composable
 * expects; the back-stack entry argument is ignored.
 */
package com.brirera.game

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.brirera.game.screen.PlotScreen
import com.brirera.game.screen.login.LoginScreen

class GameActivityDestinations {
    companion object {
        val plot: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = {
            PlotScreen()
        }
        val login: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = {
            LoginScreen()
        }
    }
}
