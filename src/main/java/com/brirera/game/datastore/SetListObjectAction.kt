/*
 * Serializes a list of type elements to JSON and stores the text under a string key.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.brirera.core.json.MoshiInstance
import com.squareup.moshi.Types

internal class SetListObjectAction(
    private val key: String,
    private val type: Class<*>,
    private val list: List<*>
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        // Building the adapter for List<type> lets Moshi write each element with type's adapter;
        // an empty list stores [].
        preferences[stringPreferencesKey(key)] =
            MoshiInstance.instance.adapter<Any>(
                Types.newParameterizedType(
                    List::class.java, type
                )
            ).toJson(list)
    }
}
