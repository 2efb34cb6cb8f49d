/*
 * Reads and writes game values in the app's preferences DataStore. Booleans and longs are stored
 * under typed keys, and objects and lists are stored as Gson JSON strings. Getters return flows
 * that re-emit whenever the store changes, with a default when the key is absent. Setters suspend
 * on storeDispatcher until the edit commits. The exception is increaseLongValueByKey, which only
 * launches the edit on GameApp.globalScope.
 */
package com.brirera.game.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brirera.game.application.GameApp
import com.brirera.game.debug.DebugManager
import com.brirera.game.model.DungeonProgress
import com.brirera.game.thread.storeDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun getBooleanFlowByKey(key: String, default: Boolean = false): Flow<Boolean> {
    return GameApp.instance.dataStore.data.map { preferences ->
        preferences[booleanPreferencesKey(key)] ?: default
    }
}

suspend fun setBooleanValueByKey(key: String, value: Boolean) {
    withContext(storeDispatcher) {
        GameApp.instance.dataStore.edit { preferences ->
            preferences[booleanPreferencesKey(key)] = value
        }
    }
}

/**
 * The read and the write happen in one edit transaction, and the call returns only after the edit
 * is stored. For example, with the key absent and the defaults, the stored value becomes 0 + 1 =
 * 1.
 */
suspend fun increaseLongValueByKeySync(key: String, value: Long = 1L, default: Long = 0L) {
    withContext(storeDispatcher) {
        GameApp.instance.dataStore.edit { preferences ->
            val record = preferences[longPreferencesKey(key)] ?: default
            preferences[longPreferencesKey(key)] = record + value
        }
    }
}

fun increaseLongValueByKey(key: String, value: Long = 1L, default: Long = 0L) {
    // The edit is launched without being awaited, so this function returns before the new value is
    // stored.
    GameApp.globalScope.launch(storeDispatcher) {
        GameApp.instance.dataStore.edit { preferences ->
            val record = preferences[longPreferencesKey(key)] ?: default
            preferences[longPreferencesKey(key)] = record + value
        }
    }
    // Money gains are also added to the all-time money total
    if (key == "key_money" && value > 0) {
        increaseLongValueByKey("key_all_money", value)
    }
}


fun getLongFlowByKey(key: String, default: Long = 0L): Flow<Long> {
    // Debug option: materials always report a fixed large amount
    if (DebugManager.infiniteMaterial) {
        if (key in listOf(
                "key_talent_point",
                "key_money",
                "key_point",
                "key_normal_package",
                "key_rare_package"
            )
        ) {
            // This flow emits the fixed value once and then completes, so it never follows later
            // store changes for these keys.
            return flow {
                emit(999999999)
            }
        }
    }
    return GameApp.instance.dataStore.data.map { preferences ->
        preferences[longPreferencesKey(key)] ?: default
    }
}

suspend fun setLongValueByKey(key: String, value: Long) {
    withContext(storeDispatcher) {
        GameApp.instance.dataStore.edit { preferences ->
            preferences[longPreferencesKey(key)] = value
        }
    }
}

/**
 * The value comes from JSON written by setObject with the same type, so the key and Class must
 * match between the two calls.
 */
fun <T> getObject(key: String, type: Class<T>): Flow<T> =
    GameApp.instance.dataStore.data
        .map { preferences -> preferences[stringPreferencesKey(key)] ?: "" }
        .map { json -> Gson().fromJson(json, type) ?: type.newInstance() }

suspend fun <T> setObject(key: String, t: T, type: Class<T>) {
    withContext(storeDispatcher) {
        GameApp.instance.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(key)] = Gson().toJson(t, type)
        }
    }
}

fun <T> getObjectNullable(key: String, type: Class<T>): Flow<T?> = GameApp.instance.dataStore.data
    .map { preferences -> preferences[stringPreferencesKey(key)] }
    .map { json -> json?.let { Gson().fromJson(it, type) } }

/**
 * Passing null removes the key entirely, so getObjectNullable then emits null rather than decoding
 * anything.
 */
suspend fun <T> setObjectNullable(key: String, t: T?, type: Class<T>) {
    withContext(storeDispatcher) {
        GameApp.instance.dataStore.edit { preferences ->
            if (t == null) {
                preferences.remove(stringPreferencesKey(key))
            } else {
                preferences[stringPreferencesKey(key)] = Gson().toJson(t, type)
            }
        }
    }
}

/**
 * An absent key decodes from "[]" and gives an empty list. TypeToken.getParameterized builds
 * List<type> so that Gson creates elements of the given class despite erasure.
 */
fun <T> getListObject(key: String, type: Class<T>): Flow<List<T>> =
    GameApp.instance.dataStore.data
        .map { preferences -> preferences[stringPreferencesKey(key)] ?: "[]" }
        .map { json ->
            Gson().fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, type).type)
        }

suspend fun <T> setListObject(key: String, list: List<T>, type: Class<T>) {
    withContext(storeDispatcher) {
        GameApp.instance.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(key)] =
                Gson().toJson(list, TypeToken.getParameterized(List::class.java, type).type)
        }
    }
}

fun getGameProgressFlowByKey(key: String): Flow<DungeonProgress> =
    GameApp.instance.dataStore.data
        .map { preferences -> preferences[stringPreferencesKey(key)] ?: "" }
        .map { json -> Gson().fromJson(json, DungeonProgress::class.java) ?: DungeonProgress() }

/**
 * The current value is read through getLongFlowByKey with default 0, so an absent key is only
 * written when value is above 0. For example, with 5 stored, 7 is written and 3 is ignored.
 */
suspend fun setLongValueIfBiggerByKey(key: String, value: Long) = withContext(storeDispatcher) {
    val preference = getLongFlowByKey(key).first()
    if (value > preference) {
        GameApp.instance.dataStore.edit(SetLongValueIfBiggerAction(key, value))
    }
}
