@file:JvmName("LevelManagerKt")

package com.brirera.game.logic

import com.brirera.core.logic.level.DefaultLevelController
import com.brirera.core.logic.level.LevelController

/**
 * This single controller is shared through LevelManager's delegation.
 */
val levelHolder: LevelController = DefaultLevelController()
