package com.brirera.game

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.material.Scaffold
import androidx.fragment.app.FragmentActivity

import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.brirera.game.application.GameApp
import com.brirera.game.screen.common.GameBackColor
import com.brirera.game.screen.common.StatusBarMask
import com.brirera.game.ui.theme.ComposedTheme

import top.niunaijun.pushnews.Newsoogm

class GameActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        Newsoogm.supoortsystem(this)
        super.onCreate(savedInstanceState)
        GameApp.instance.activity = this

        setContent {
            // Remembered so one controller survives recomposition and is shared by the screens and
            // the router.
            val controller = rememberAnimatedNavController()
            ComposedTheme {
                // Siblings draw in call order, so the background sits lowest and the status bar
                // mask sits on top.
                Scaffold { paddings ->
                    GameBackColor()
                    RegisterScreens(controller, onBackPressedDispatcher, paddings)

                    RegisterDialogs()
                    RegisterRouter(controller)
                    RegisterSnackBar()
                    RegisterFullScreenEffects()
                    RegisterBackCallback(onBackPressedDispatcher)
                    StatusBarMask()
                }
            }
        }
    }

}
