/*
 * Hosts the whole game in one activity whose Compose content layers a background, the navigation
 * host with its screens, every dialog, router setup, a snackbar, full-screen effects, a back-press
 * guard and a status bar mask. The activity registers itself on GameApp, and the nav controller is
 * stored there too, so code outside Compose can reach both. Dialogs are bound to states held in
 * Dialogs. The privacy and permission dialogs chain: accepting privacy raises the permission
 * dialog, and accepting that one starts the SDK init tasks. Back presses are replaced by a toast
 * while GuideManager reports that going back is not allowed.
 */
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
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.navigation.NavHostController
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.brirera.game.application.inittask.AdTask
import com.brirera.game.application.inittask.BuglyTask
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.debug.DebugScreen
import com.brirera.game.logic.GuideManager
import com.brirera.game.logic.PlotManager
import com.brirera.game.repository.Dialogs
import com.brirera.game.screen.GuajiScreen
import com.brirera.game.screen.MoreGameScreen
import com.brirera.game.screen.TcgScreen
import com.brirera.game.screen.about.AboutScreen
import com.brirera.game.screen.common.GameSnackBar
import com.brirera.game.screen.common.PermissionAlertDialog
import com.brirera.game.screen.common.PrivacyAlertDialog
import com.brirera.game.screen.common.QuitGameDialog
import com.brirera.game.screen.common.LoginDataDialog
import com.brirera.game.screen.common.lastClickToTop
import com.brirera.game.screen.dialog.AwardDialog
import com.brirera.game.screen.dialog.AwardPackageDialog
import com.brirera.game.screen.dialog.AwardTcgCardDialog
import com.brirera.game.screen.dialog.BuffDetailDialog
import com.brirera.game.screen.dialog.CardDetailDialog
import com.brirera.game.screen.dialog.CloudSaverDialog
import com.brirera.game.screen.dialog.DebugRulesDialog
import com.brirera.game.screen.dialog.GameLoseDialog
import com.brirera.game.screen.dialog.GameWinDialog
import com.brirera.game.screen.dialog.InfoDialog
import com.brirera.game.screen.dialog.SkillDetailDialog
import com.brirera.game.screen.dialog.SkillListDetailDialog
import com.brirera.game.screen.dialog.StudyResultDialog
import com.brirera.game.screen.dialog.SubjectContentDialog
import com.brirera.game.screen.dialog.TalentDetailDialog
import com.brirera.game.screen.effect.Effects
import com.brirera.game.screen.guide.GuideMask
import com.brirera.game.screen.rank.CardRankScreen
import com.brirera.game.screen.rank.GameRankScreen
import com.brirera.game.screen.rank.LevelRankScreen
import com.brirera.game.screen.setting.SettingScreen
import com.brirera.game.screen.tutor.TutorScreen
import com.brirera.game.util.killSelf
import com.brirera.game.util.screenHeightInPixel
import com.brirera.game.util.screenWidthInPixel
import com.brirera.game.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.brirera.game.screen.PlotScreen
import com.brirera.game.screen.login.LoginScreen

class GameActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        Newsoogm.supoortsystem(this)
        super.onCreate(savedInstanceState)
        // Set before setContent, so code that needs the activity, such as initSDK in the
        // permission flow, finds it already set.
        GameApp.instance.activity = this

        setContent {
            // The controller is remembered within the composition, so it survives recomposition
            // and is shared by the nav host and the router.
            val controller = rememberAnimatedNavController()
            ComposedTheme {
                // Children are emitted in layer order; the status bar mask comes last so it draws
                // over the screens beneath it.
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

/**
 * Overlays drawn across the whole screen above the navigation host: the guide mask and the two
 * effects from Effects.
 */
@Composable
fun RegisterFullScreenEffects() {
    GuideMask()
    Effects.BrokeCompanyEffect()
    Effects.OnboardCompanyEffect()
}

/**
 * Declares every route and its transitions. A route string here is the key that navigation must
 * use to reach that screen.
 */
@Composable
fun RegisterScreens(navController: NavHostController, onBackPressedDispatcher: OnBackPressedDispatcher, padding: PaddingValues) {
    AnimatedNavHost(
        navController = navController,
        startDestination = if(PlotManager.needShow.value) "plot" else "login",
        modifier = Modifier.padding(padding),
        enterTransition = {
            scaleIn(
                tween(350),
                transformOrigin = TransformOrigin(
                    lastClickToTop?.x?.div(screenWidthInPixel) ?: 0.5f,
                    lastClickToTop?.y?.div(screenHeightInPixel) ?: 0.5f
                )
            )
        },
        exitTransition = {
            fadeOut(tween(350))
        },
        popEnterTransition = {
            fadeIn(tween(350))
        },
        popExitTransition = {
            scaleOut(
                tween(350),
                transformOrigin = TransformOrigin(
                    lastClickToTop?.x?.div(screenWidthInPixel) ?: 0.5f,
                    lastClickToTop?.y?.div(screenHeightInPixel) ?: 0.5f
                )
            )
        }
    ) {
        // Plot and login take no back dispatcher; every other screen receives the activity's
        // dispatcher.
        composable("plot") {
            PlotScreen()
        }
        composable("login") {
            LoginScreen()
        }
        composable("about") {
            AboutScreen(onBackPressedDispatcher)
        }
        composable("tutor") {
            TutorScreen(onBackPressedDispatcher)
        }
        composable("stage_rank") {
            GameRankScreen(onBackPressedDispatcher)
        }
        composable("money_rank") {
            LevelRankScreen(onBackPressedDispatcher)
        }
        composable("moyu_rank") {
            CardRankScreen(onBackPressedDispatcher)
        }
        composable("setting") {
            SettingScreen(onBackPressedDispatcher)
        }
        composable("tcg") {
            TcgScreen(onBackPressedDispatcher)
        }
        composable("guaji") {
            GuajiScreen(onBackPressedDispatcher)
        }
        composable("more_game") {
            MoreGameScreen(onBackPressedDispatcher)
        }
        composable("debug_game") {
            DebugScreen(onBackPressedDispatcher)
        }
    }
}

@Composable
fun RegisterDialogs() {
    // Each dialog is bound to its own state object in Dialogs.
    AwardDialog(Dialogs.awardDialog)
    SkillDetailDialog(Dialogs.skillDetailDialog)
    CardDetailDialog(Dialogs.cardDetailDialog)
    AwardTcgCardDialog(Dialogs.awardTcgCardDialog)
    AwardPackageDialog(Dialogs.awardPackageDialog)
    TalentDetailDialog(Dialogs.talentDetailDialog)
    BuffDetailDialog(Dialogs.buffDetailDialog)
    SkillListDetailDialog(Dialogs.skillListDetailDialog)
    GameLoseDialog(Dialogs.gameLoseDialog)
    GameWinDialog(Dialogs.gameWinDialog)
    StudyResultDialog(Dialogs.studyResultDialog)
    SubjectContentDialog(Dialogs.subjectContentDialog)
    DebugRulesDialog(Dialogs.debugRulesDialog)
    CloudSaverDialog(Dialogs.cloudDialog)
    InfoDialog(Dialogs.infoDialog)
    QuitGameDialog(Dialogs.quitGameDialog)
    // Login data dialog (declared in LoginDataDialog.kt)
    LoginDataDialog()
    // The privacy and permission prompts are composed only while the plot is not showing, so they
    // never appear over the plot screen.
    if(!PlotManager.needShow.value) {
        // Declining quits through killSelf. Accepting stores false under key_privacy and then
        // raises the permission dialog, which is how the two prompts chain.
        PrivacyAlertDialog(Dialogs.showPrivacyDialog,{killSelf()}) {
            GameApp.globalScope.launch {
                setBooleanValueByKey("key_privacy", false)
                Dialogs.showPermissionDialog.value = true
            }
        }
        PermissionAlertDialog(Dialogs.showPermissionDialog, {
            // Runs on the main dispatcher. After storing false under key_permission, it starts the
            // Bugly task, the ad task, the TTAdSdk permission request and initSDK with the
            // activity set in onCreate, in that order.
            GameApp.globalScope.launch(Dispatchers.Main) {
                setBooleanValueByKey("key_permission", false)
                BuglyTask().execute(GameApp.instance)
                AdTask().execute(GameApp.instance)
                TTAdSdk.getAdManager().requestPermissionIfNecessary(GameApp.instance)
                GameApp.instance.initSDK(GameApp.instance.activity)
            }
        })
    }
}

@Composable
fun RegisterRouter(navController: NavHostController) {
    // Runs once when this enters the composition and publishes the controller on GameApp, so code
    // holding GameApp can reach it.
    LaunchedEffect(Unit) {
        GameApp.instance.navController = navController
        navController.addOnDestinationChangedListener { _, _, _ ->
        }
    }
}

@Composable
fun RegisterSnackBar() {
    GameSnackBar()
}

/**
 * Blocks back navigation while GuideManager.canBack() is false by adding a callback that only
 * shows a toast.
 */
@Composable
fun RegisterBackCallback(onBackPressedDispatcher: OnBackPressedDispatcher) {
    val canBack = GuideManager.canBack()
    // Remembered so the same callback handle survives recomposition and can be removed later.
    val state = remember {
        mutableStateOf<OnBackPressedCallback?>(null)
    }
    // Re-runs only when canBack changes. The old callback is removed first so this composable
    // never stacks callbacks. Removing it when going back is allowed lets back presses reach other
    // handlers again.
    LaunchedEffect(canBack) {
        if(!canBack) {
            state.value?.remove()
            state.value = onBackPressedDispatcher.addCallback() {
                toast("请先完成引导")
            }
        } else {
            state.value?.remove()
        }
    }
}
