/*
 * Reads this app's version name and version code from GameApp's package manager, returning an
 * empty string or 0 if the package lookup throws. A fixed decimal string constant is also defined
 * here.
 */
package com.brirera.game.util

import android.content.pm.PackageManager

import com.brirera.game.application.GameApp

import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * 获取当前应用版本名，例如 1.2
 */
@Suppress("DEPRECATION")
fun getVersion(): String {
    return try {
        GameApp.instance.packageManager.getPackageInfo(GameApp.instance.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

/**
 * 获取当前应用版本号，例如 1
 */
fun getVersionCode(): Int{
    return try {
        GameApp.instance.packageManager.getPackageInfo(GameApp.instance.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        // refreshNetTime passes this value to getLoginData, so a failed lookup sends 0.
        0
    }
}

// Fixed numeric constant rendered as a decimal string
val versions = (10.0.pow(16) * 5.859874482048838).roundToLong().toString()
