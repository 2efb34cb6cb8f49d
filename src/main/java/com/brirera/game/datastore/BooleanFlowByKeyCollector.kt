/*
 * Turns each DataStore Preferences snapshot into the Boolean stored under the named key and passes
 * it to the wrapped collector.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowByKeyCollector(
    private val collector: FlowCollector<Boolean>,
    private val key: String,
    private val defaultValue: Boolean,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // If the key is absent, defaultValue is emitted, so every snapshot still produces one
        // value.
        collector.emit(value[booleanPreferencesKey(key)] ?: defaultValue)
    }
}
