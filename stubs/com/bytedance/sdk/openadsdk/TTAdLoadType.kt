// Stand-in for the Pangle (TT) ad load type.
package com.bytedance.sdk.openadsdk

enum class TTAdLoadType { LOAD }
