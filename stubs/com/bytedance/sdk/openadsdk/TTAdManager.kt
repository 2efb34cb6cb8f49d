// Stand-in for the Pangle (TT) ad manager: no permissions to ask for, and ad loaders for an activity.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context

class TTAdManager {
    /** The stand-in plays its ads locally, so it needs no permission and asks for none. */
    fun requestPermissionIfNecessary(context: Context) {
    }

    fun createAdNative(activity: Activity): TTAdNative = TTAdNative(activity)
}
