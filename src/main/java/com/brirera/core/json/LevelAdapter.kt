/*
 * Moshi adapter that stores a LevelController as a JSON string holding its GameLevelData,
 * converting through toDataClass on write and fromDataClass on read.
 */
package com.brirera.core.json

import com.brirera.core.logic.level.DefaultLevelController
import com.brirera.core.logic.level.GameLevelData
import com.brirera.core.logic.level.LevelController
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LevelAdapter {
    @FromJson
    fun fromJson(jsonString: String): LevelController {
        val newGameLevel = DefaultLevelController()
        // The shared Moshi is looked up at call time, after it is built, rather than when
        // MoshiInstance constructs this adapter.
        val adapter = MoshiInstance.instance.adapter(GameLevelData::class.java)
        // If the string decodes to null, the returned controller keeps DefaultLevelController's
        // initial state.
        adapter.fromJson(jsonString)?.let { newGameLevel.fromDataClass(it) }
        return newGameLevel
    }

    @ToJson
    fun toJson(gameLevel: LevelController): String {
        val adapter = MoshiInstance.instance.adapter(GameLevelData::class.java)
        return adapter.toJson(gameLevel.toDataClass())
    }
}
