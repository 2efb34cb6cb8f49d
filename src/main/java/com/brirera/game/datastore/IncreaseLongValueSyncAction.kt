/*
 * Edit block that increments the long stored under key by value.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class IncreaseLongValueSyncAction(
    private val key: String,
    private val defaultValue: Long,
    private val value: Long
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // A missing entry counts as defaultValue: default 0 and value 2 store 2.
        val v = preferences[longPreferencesKey(key)] ?: defaultValue
        preferences[longPreferencesKey(key)] = v + value
    }
}
