package com.brirera.game.progress

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.brirera.game.application.GameApp
import com.brirera.game.application.inittask.AdTask
import com.brirera.game.datastore.getBooleanFlowByKey
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.logic.award.Award
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.tapsdk.bootstrap.account.TDSUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Polls [cond], letting posted main-thread work run, until it holds or [timeoutMs] passes. */
fun waitFor(timeoutMs: Long = 10_000, what: String = "condition", cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what (snackbar: ${Dialogs.snackbar.value})" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

fun stored(key: String): Long = runBlocking { getLongFlowByKey(key).first() }

fun storedFlag(key: String): Boolean = runBlocking { getBooleanFlowByKey(key).first() }

/** Clears the last notice, then waits until [text] is shown. */
fun expectNotice(text: String, action: () -> Unit) {
    Dialogs.snackbar.value = ""
    action()
    waitFor(what = "notice $text") { Dialogs.snackbar.value == text }
}

fun gain(award: Award) = runBlocking { Repository.gainAward(award) }

/** Signs the local player in through the sign-in stand-in. */
fun signIn() {
    TDSUser.login(GameApp.instance) { _, _ -> }
    waitFor { GameApp.instance.hasLogin() }
}

/** What the consent grant and GameActivity give ads: the SDK set up and a shown activity. */
fun readyForAds() {
    AdTask().execute(GameApp.instance)
    GameApp.instance.activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
}
