/*
 * Decodes each incoming JSON string into a DungeonProgress with Moshi and forwards the result to
 * the wrapped collector.
 */
package com.brirera.game.datastore

import com.brirera.core.json.MoshiInstance
import com.brirera.game.model.DungeonProgress

import kotlinx.coroutines.flow.FlowCollector

class DungeonProgressCollector(
    private val collector: FlowCollector<DungeonProgress>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Empty input, or JSON that decodes to null, falls back to a default DungeonProgress
        // instead of skipping the emit.
        val progress: DungeonProgress = if (value.isEmpty()) {
            DungeonProgress()
        } else {
            MoshiInstance.instance.adapter(DungeonProgress::class.java)
                .fromJson(value) ?: DungeonProgress()
        }
        collector.emit(progress)
    }
}
