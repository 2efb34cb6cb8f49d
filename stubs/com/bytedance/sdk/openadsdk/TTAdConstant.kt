// Stand-in for the Pangle (TT) ad constants: screen orientation and the show scene.
package com.bytedance.sdk.openadsdk

object TTAdConstant {
    const val VERTICAL = 1

    enum class RitScenes { CUSTOMIZE_SCENES }
}
