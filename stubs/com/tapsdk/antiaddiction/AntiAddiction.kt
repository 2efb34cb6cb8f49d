// Stand-in for the TapTap real-name (anti-addiction) check: a signed-in local player passes it.
package com.tapsdk.antiaddiction

import android.os.Handler
import android.os.Looper

object AntiAddiction {
    /** Checks the player [userId]; [callback] runs on the main thread with true when the check is passed. */
    @JvmStatic
    fun check(userId: String, callback: (passed: Boolean) -> Unit) {
        val passed = userId.isNotBlank()
        Handler(Looper.getMainLooper()).post { callback(passed) }
    }
}
