/*
 * Loads game configuration into the shared game core through ConfigManager.
 */
package com.brirera.game.repository

import com.brirera.game.config.ConfigManager

suspend fun loadConfigWork() {
    ConfigManager.loadConfigs(Repository.gameCore)
}
