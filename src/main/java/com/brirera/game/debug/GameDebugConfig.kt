/*
 * Extends CoreDebugConfig with game debug flags, such as ad skipping and idle timing.
 */
package com.brirera.game.debug

import com.brirera.core.debug.CoreDebugConfig

interface GameDebugConfig :CoreDebugConfig{
    val skipAd: Boolean
    val guaji10: Boolean
    val infiniteMaterial:Boolean
    val learning10: Boolean
    val unlockAll: Boolean
    val showAllInfo: Boolean
}
