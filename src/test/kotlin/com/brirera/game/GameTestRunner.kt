package com.brirera.game

import com.brirera.server.GameServerStandIn
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric with the game's server stand-in: it is started on this machine and the app's server
 * setting points at it before GameApp starts.
 */
class GameTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        init {
            if (System.getProperty("game.server.url") == null) {
                GameServerStandIn.start(0)
                System.setProperty("game.server.url", GameServerStandIn.baseUrl)
            }
        }
    }
}
