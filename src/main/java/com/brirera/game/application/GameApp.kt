package com.brirera.game.application

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import com.brirera.game.application.inittask.AdTask
import com.brirera.game.application.inittask.BuglyTask
import com.brirera.game.application.inittask.DataStoreTask
import com.brirera.game.application.inittask.DebugTask
import com.brirera.game.application.inittask.LifecycleTask
import com.brirera.game.application.inittask.MusicTask
import com.brirera.game.application.inittask.ShareTask
import com.brirera.game.application.inittask.TimberTask
import com.brirera.game.application.inittask.UncompressTask
import com.brirera.game.cloud.saver.GameCloudSaver
import com.brirera.game.cloud.saver.GameCloudSaverDefault
import com.brirera.game.datastore.getBooleanFlowByKey
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.logic.LoginManager
import com.brirera.game.model.LoginData
import com.brirera.game.repository.Repository
import com.brirera.game.util.refreshNetTime
import com.brirera.game.util.toast
import com.tapsdk.antiaddiction.AntiAddiction
import com.tapsdk.bootstrap.account.TDSUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The application: runs the init tasks at start, holds the signed-in player and the game's
 * network clock, and does the cloud save through [GameCloudSaverDefault].
 */
class GameApp : Application(), GameCloudSaver by GameCloudSaverDefault() {

    companion object {
        lateinit var instance: GameApp

        val globalScope = CoroutineScope(SupervisorJob())

        // Real-name check passed, in this or an earlier start (key_verified)
        var verified = false

        // Set by AdTask once the ad SDKs are initialised
        var adInit = false
    }

    lateinit var activity: FragmentActivity
    var navController: NavHostController? = null

    // Some activity of the app is started
    var isForeground = false
    var activityStopped = false

    // Server time from login_data, and elapsedRealtime minus that time; 0 until fetched
    var lastNetWorkTime = 0L
    var elapsedDiffTime = 0L
    val loginData: MutableState<LoginData> = mutableStateOf(LoginData(0, false))

    val objectId: String?
        get() = TDSUser.currentUser()?.objectId
    val userName: String?
        get() = TDSUser.currentUser()?.name
    val avatarUrl: String?
        get() = TDSUser.currentUser()?.avatar

    private val antiAddictPassed = mutableStateOf(false)

    override fun onCreate() {
        instance = this
        super.onCreate()
        TimberTask().execute(this)
        DebugTask().execute(this)
        LifecycleTask().execute(this)
        UncompressTask().execute(this)
        runBlocking { Repository.loadConfig() }
        // The game's clock comes from the server; chests, tasks and idle need it in DataStoreTask
        runBlocking { refreshNetTime() }
        DataStoreTask().execute(this)
        MusicTask().execute(this)
        ShareTask().execute(this)
        val consented = runBlocking {
            !getBooleanFlowByKey("key_privacy", true).first() && !getBooleanFlowByKey("key_permission", true).first()
        }
        if (consented) {
            BuglyTask().execute(this)
            AdTask().execute(this)
        }
    }

    fun hasLogin() = TDSUser.currentUser() != null

    /**
     * Runs after privacy and permission were accepted. A player who passed the real-name check in
     * an earlier start is signed in again; others go through the anti-addiction dialog.
     */
    fun initSDK(activity: Activity) {
        if (verified && !hasLogin()) {
            login(activity)
        }
    }

    fun login(activity: Activity) {
        TDSUser.login(activity) { user, error ->
            if (user != null) {
                checkAntiAddiction(activity)
            } else {
                toast("登录失败：${error?.message ?: ""}")
            }
        }
    }

    fun checkAntiAddiction(activity: Activity) {
        val user = TDSUser.currentUser() ?: return login(activity)
        AntiAddiction.check(user.objectId) { passed ->
            antiAddictPassed.value = passed
            if (passed) {
                verified = true
                globalScope.launch { setBooleanValueByKey("key_verified", true) }
            } else {
                toast("实名认证未通过")
            }
        }
    }

    fun antiAddictPassed(): State<Boolean> = antiAddictPassed

    /**
     * True when the real-name check was passed; otherwise starts sign-in and the check, and returns
     * false.
     */
    fun verifiedOrShowDialog(): Boolean {
        if (verified || antiAddictPassed.value) return true
        LoginManager.dealAfterAntiAddict()
        return false
    }
}
