/*
 * Ends the app process with exit status 0. triggerRebirth first starts the app's launch activity
 * in a fresh task.
 */
package com.brirera.game.util

import android.content.Intent
import android.content.pm.PackageManager
import com.brirera.game.application.GameApp

fun triggerRebirth() {
    val packageManager: PackageManager = GameApp.instance.packageManager
    val intent = packageManager.getLaunchIntentForPackage(GameApp.instance.packageName)
    // makeRestartActivityTask builds an intent that clears the existing task and starts the
    // component in a new one.
    val restartIntent = Intent.makeRestartActivityTask(intent?.component)
    GameApp.instance.startActivity(restartIntent)

    //杀掉当前进程
    Runtime.getRuntime().exit(0)
}

//告辞退出
fun killSelf() {
    Runtime.getRuntime().exit(0)
}
