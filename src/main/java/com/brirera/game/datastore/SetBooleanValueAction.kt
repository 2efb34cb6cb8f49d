/*
 * Edit block that stores a fixed boolean under key, replacing any earlier value whether or not the
 * key existed.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class SetBooleanValueAction(
    private val key: String,
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[booleanPreferencesKey(key)] = value
    }
}
