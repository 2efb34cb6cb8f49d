// Stand-in for the Pangle (TT) ad SDK entry point: hands out the one local ad manager.
package com.bytedance.sdk.openadsdk

object TTAdSdk {
    private val adManager = TTAdManager()

    @JvmStatic
    fun getAdManager(): TTAdManager = adManager
}
