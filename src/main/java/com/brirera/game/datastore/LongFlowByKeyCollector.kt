/*
 * Turns each DataStore Preferences snapshot into the Long stored under the named key and passes it
 * to the wrapped collector.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

class LongFlowByKeyCollector(
    private val collector: FlowCollector<Long>,
    private val key: String,
    private val defaultValue: Long,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // If the key is absent, defaultValue is emitted, so every snapshot still produces one
        // value.
        collector.emit(value[longPreferencesKey(key)] ?: defaultValue)
    }
}
