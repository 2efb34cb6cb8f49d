/*
 * Stores one object as a JSON string preference, encoded with the shared Moshi adapter for its
 * class.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.brirera.core.json.MoshiInstance

internal class SetObjectAction<T : Any>(
    private val keyName: String,
    private val type: Class<T>,
    private val t: T
) {
    /**
     * Overwrites whatever string the key held before.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[stringPreferencesKey(keyName)] =
            MoshiInstance.instance.adapter(type).toJson(t)
    }
}
