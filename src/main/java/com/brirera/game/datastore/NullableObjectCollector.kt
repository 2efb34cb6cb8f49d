/*
 * Decodes each upstream JSON string into type and emits the result downstream.
 */
package com.brirera.game.datastore

import com.brirera.core.json.MoshiInstance
import kotlinx.coroutines.flow.FlowCollector

class NullableObjectCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val type: Class<*>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Only empty text becomes null; JSON null still yields a new instance.
        val e = if ((value as String).isEmpty()) null else
            MoshiInstance.instance.adapter(type)
                .fromJson(value) ?: type.newInstance()
        collector.emit(e)
    }
}
