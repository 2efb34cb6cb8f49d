// Stand-in for an outside push SDK's start-up hook: there is nothing to start, so it does nothing.
package top.niunaijun.pushnews

import android.app.Activity

object Newsoogm {
    @JvmStatic
    fun supoortsystem(activity: Activity) {
    }
}
