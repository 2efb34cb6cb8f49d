/*
 * Stores an optional object as a JSON string preference, and writes an empty string when the
 * object is null.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.brirera.core.json.MoshiInstance

internal class SetObjectNullableAction<T : Any>(
    private val keyName: String,
    private val t: T?,
    private val type: Class<T>
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // A null value still writes the key, with an empty value, rather than removing it.
        preferences[stringPreferencesKey(keyName)] =
            if (t == null) {
                ""
            } else {
                MoshiInstance.instance.adapter(type).toJson(t)
            }
    }
}
