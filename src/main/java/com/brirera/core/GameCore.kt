package com.brirera.core

import com.brirera.core.config.ConfigHolder
import com.brirera.core.config.GameConfigManager
import com.brirera.core.logic.battle.GameCallback
import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.turn.DefaultTurnProcessor
import com.brirera.core.logic.turn.TurnData
import com.brirera.core.model.role.Role
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/**
 * One thread runs all battle logic, so the turn loop and casts from the UI never run at once.
 */
val gameCoreDispatcher: CoroutineDispatcher =
    Executors.newSingleThreadExecutor { Thread(it, "game-core").apply { isDaemon = true } }.asCoroutineDispatcher()

/**
 * 引擎入口：配置表与宿主回调都经由它访问
 */
class GameCore(
    val callback: GameCallback,
    config: ConfigHolder = GameConfigManager(),
) : ConfigHolder by config, GameCallback by callback {

    var controller: GameController? = null

    init {
        instance = this
    }

    fun createGameController(player: Role, company: Role, turnData: TurnData): GameController {
        return DefaultGameController(WorkOffice(player, company, DefaultTurnProcessor(turnData)))
            .also { controller = it }
    }

    companion object {
        lateinit var instance: GameCore
            private set

        /**
         * Placeholder before the first battle; it is never started.
         */
        val EMPTY: GameController = DefaultGameController(WorkOffice(Role(), Role()))
    }
}
