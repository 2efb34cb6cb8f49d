package com.brirera.game.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * Writes value under a long key only when it is bigger than what is stored there; an absent key
 * counts as 0.
 */
internal class SetLongValueIfBiggerAction(
    private val key: String,
    private val value: Long
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        if (value > (preferences[longPreferencesKey(key)] ?: 0L)) preferences[longPreferencesKey(key)] = value
    }
}
