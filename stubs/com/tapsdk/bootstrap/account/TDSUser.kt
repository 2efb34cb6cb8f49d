// Stand-in for the TapTap sign-in SDK's user: signs in one local player. Settings (system properties):
// tds.user.id, tds.user.name, tds.user.avatar (an image URL). Without them, an id and a name are made up
// on the first sign-in and kept in the app's shared preferences "tds_user", so they stay the same per
// install; the avatar is then null.
package com.tapsdk.bootstrap.account

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class TDSUser(val objectId: String, val name: String, val avatar: String?) {
    companion object {
        @Volatile
        private var current: TDSUser? = null

        /** The signed-in player, or null before [login]. */
        @JvmStatic
        fun currentUser(): TDSUser? = current

        /** Signs the local player in; [callback] runs on the main thread with the user, or with the error. */
        @JvmStatic
        fun login(context: Context, callback: (user: TDSUser?, error: Exception?) -> Unit) {
            var user: TDSUser? = null
            var error: Exception? = null
            try {
                val prefs = context.getSharedPreferences("tds_user", Context.MODE_PRIVATE)
                val id = System.getProperty("tds.user.id")
                    ?: prefs.getString("id", null)
                    ?: UUID.randomUUID().toString().replace("-", "").take(24).also {
                        prefs.edit().putString("id", it).apply()
                    }
                val name = System.getProperty("tds.user.name")
                    ?: prefs.getString("name", null)
                    ?: "玩家${id.takeLast(4)}".also { prefs.edit().putString("name", it).apply() }
                user = TDSUser(id, name, System.getProperty("tds.user.avatar"))
                current = user
            } catch (e: Exception) {
                error = e
            }
            Handler(Looper.getMainLooper()).post { callback(user, error) }
        }
    }
}
