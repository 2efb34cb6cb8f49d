/*
 * Turns each upstream JSON string into an object of type with the shared Moshi adapter and emits
 * it downstream.
 */
package com.brirera.game.datastore

import com.brirera.core.json.MoshiInstance
import kotlinx.coroutines.flow.FlowCollector

class GetObjectCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val type: Class<*>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Empty text or JSON null both fall back to type.newInstance().
        var t = if ((value as String).isEmpty()) type.newInstance() else
            MoshiInstance.instance.adapter(type)
                .fromJson(value) ?: type.newInstance()
        collector.emit(t)
    }
}
