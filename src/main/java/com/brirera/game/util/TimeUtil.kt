/*
 * Keeps a server-anchored clock: refreshNetTime fetches login data once and stores its time and
 * its offset from elapsedRealtime in GameApp, which getCurrentTime then uses. A lastNetWorkTime of
 * 0 means no server time yet. The other functions format timestamps and compare instants by local
 * day or hour window.
 */
package com.brirera.game.util

import android.os.SystemClock

import com.brirera.game.api.RetrofitModel
import com.brirera.game.application.GameApp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

fun isNetTimeValid() = GameApp.instance.lastNetWorkTime != 0L

/**
 * Server time plus elapsed time since the fetch, e.g. server 1,000,000 fetched at elapsed 5,000
 * gives 1,003,000 at elapsed 8,000.
 */
fun getCurrentTime() = SystemClock.elapsedRealtime() - GameApp.instance.elapsedDiffTime

fun checkNetTime() = if (GameApp.instance.lastNetWorkTime==0L){
    "网络时间错误，请确认网络正常再重新进入页面。".toast()
    false
}else true

suspend fun refreshNetTime(){
    // Fetches only once; a stored non-zero time skips the request.
    if (GameApp.instance.lastNetWorkTime != 0L) return
    val data = RetrofitModel.getLoginData(getVersionCode())
    GameApp.instance.loginData.value = data
    GameApp.instance.lastNetWorkTime = data.time
    // Must follow the assignment above, since the offset is derived from it.
    GameApp.instance.elapsedDiffTime = SystemClock.elapsedRealtime() - GameApp.instance.lastNetWorkTime
}

fun timeStamp2Date(timestampMill: Long, format: String = "yyyy-MM-dd HH:mm:ss"): String {
        return try {
            val simpleDateFormat = SimpleDateFormat(format)
            simpleDateFormat.format(Date(timestampMill))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
}

fun millisToHoursMinutesSeconds(millis: Long): String{
    val seconds = millis / 1000
    val minutes = seconds / 60
    val hours = minutes / 60
    val sMinutes = minutes % 60
    val sSeconds = seconds % 60
    // Hours are not wrapped at 24, e.g. 90,061,000 ms gives 25:01:01.
    return String.format("%02d:%02d:%02d", hours, sMinutes, sSeconds)
}

fun isSameDay(millis: Long) = isSameDay(millis, getCurrentTime())

fun isSameDay(millis1: Long, millis2: Long, timeZone: TimeZone = TimeZone.getDefault()): Boolean{
    return ((millis1 - millis2)<24 * 3600 *1000 && (millis1 - millis2)>-24 * 3600 *1000)
            && (millis2Days(millis1, timeZone) == millis2Days(millis2, timeZone))
}

fun inSomeHours(millis1: Long, hours: Int) = inSomeHours(millis1, getCurrentTime(), hours)

/**
 * Local day number, e.g. UTC+8 at 57,600,000 ms gives 86,400,000 / 86,400,000 = day 1.
 */
private fun millis2Days(millis: Long, timeZone: TimeZone) =
        (millis + timeZone.getOffset(millis)) / (24 * 3600 * 1000)

fun inSomeHours(millis1: Long, millis2: Long, hours: Int): Boolean{
    // Both bounds are strict, so exactly hours apart returns false.
    return ((millis1 - millis2)<hours * 3600 *1000 && (millis1 - millis2)>-hours * 3600 *1000)
}
