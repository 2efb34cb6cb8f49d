/*
 * Decodes each incoming JSON array string with Moshi into a list of the given element class and
 * forwards that list downstream.
 */
package com.brirera.game.datastore

import com.brirera.core.json.MoshiInstance
import com.squareup.moshi.Types

import kotlinx.coroutines.flow.FlowCollector

class ListCollector(
    private val collector: FlowCollector<List<Any>>,
    private val type: Class<*>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Empty input, or JSON that decodes to null, becomes an empty list, so downstream still
        // receives a value.
        val list: List<Any> = if (value.isEmpty()) {
            emptyList()
        } else {
            MoshiInstance.instance.adapter<List<Any>>(
                Types.newParameterizedType(
                    MutableList::class.java,
                    type
                )
            ).fromJson(value) ?: emptyList()
        }
        collector.emit(list)
    }
}
