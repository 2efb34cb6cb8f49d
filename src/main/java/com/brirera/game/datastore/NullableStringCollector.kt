/*
 * Maps each emitted Preferences snapshot to the string stored under key and forwards it.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class NullableStringCollector<T>(
    private val collector: FlowCollector<String>,
    private val key: String
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // An absent key is sent as an empty string.
        collector.emit((value as Preferences)[stringPreferencesKey(key)] ?: "")
    }
}
