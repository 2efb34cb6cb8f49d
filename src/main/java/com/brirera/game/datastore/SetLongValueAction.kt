/*
 * Edit block that overwrites the long under key with value unconditionally, unlike the increase
 * and if-bigger variants.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class SetLongValueAction(
    private val key: String,
    private val value: Long
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[longPreferencesKey(key)] = value
    }
}
