// Stand-in for the Pangle (TT) ad request description and its builder.
package com.bytedance.sdk.openadsdk

/**
 * Each Builder setter records a value and returns the same builder for chaining; build() passes
 * the recorded values, or their defaults, to the private constructor.
 */
class AdSlot private constructor(
    val codeId: String,
    val supportDeepLink: Boolean,
    val expressViewWidth: Float,
    val expressViewHeight: Float,
    val orientation: Int,
    val adLoadType: TTAdLoadType,
) {
    class Builder {
        private var codeId = ""
        private var supportDeepLink = false
        private var width = 0f
        private var height = 0f
        private var orientation = TTAdConstant.VERTICAL
        private var adLoadType = TTAdLoadType.LOAD

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setSupportDeepLink(support: Boolean) = apply { supportDeepLink = support }
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply {
            this.width = width
            this.height = height
        }
        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }
        fun setAdLoadType(type: TTAdLoadType) = apply { adLoadType = type }
        fun build() = AdSlot(codeId, supportDeepLink, width, height, orientation, adLoadType)
    }
}
