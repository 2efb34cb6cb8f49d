package com.brirera.game.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * Writes value under a long key, replacing whatever was stored before.
 */
internal class SetLongValueIfBiggerAction(
    private val key: String,
    private val value: Long
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[longPreferencesKey(key)] = value
    }
}
