package com.brirera.game

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.brirera.game.application.GameApp
import com.brirera.game.logic.PlotManager
import com.brirera.game.repository.Dialogs
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the game as a player would (GameApp, then GameActivity), lets the first screen settle,
 * saves a screenshot to target/game.png and prints which screen is shown. Not part of the test
 * run: README gives the command.
 */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameLauncher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/game.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dialog = when {
            PlotManager.needShow.value -> ""
            Dialogs.showPrivacyDialog.value -> ", with the privacy dialog"
            Dialogs.showPermissionDialog.value -> ", with the permission dialog"
            else -> ""
        }
        println("Screen shown: ${GameApp.instance.navController?.currentDestination?.route}$dialog (target/game.png)")
    }
}
