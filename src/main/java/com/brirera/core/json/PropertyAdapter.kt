/*
 * Moshi adapter writing a PropertyHolder as a JSON string containing a one-element list of its
 * current Property, and reading one back into a DefaultPropertyHolder.
 */
package com.brirera.core.json

import com.brirera.core.logic.property.DefaultPropertyHolder
import com.brirera.core.logic.property.PropertyHolder
import com.brirera.core.model.property.Property
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

class PropertyAdapter {
    private val type: ParameterizedType by lazy {
        Types.newParameterizedType(List::class.java, Property::class.java)
    }

    /**
     * Lazy, so building MoshiInstance's Moshi, which constructs this adapter, does not re-enter
     * that same build.
     */
    private val listAdapter: JsonAdapter<List<Property>> by lazy {
        MoshiInstance.instance.adapter(type)
    }

    @FromJson
    fun fromJson(jsonString: String): PropertyHolder {
        val propertyHolder = DefaultPropertyHolder()
        listAdapter.fromJson(jsonString)?.let {
            // Only index 0 is used: extra elements are ignored, an empty list throws
            // IndexOutOfBoundsException, and a null decode leaves the default property.
            propertyHolder.currentProperty = it[0]
        }
        return propertyHolder
    }

    @ToJson
    fun toJson(property: PropertyHolder): String {
        // Wrapped in a list to match the shape fromJson expects.
        return listAdapter.toJson(listOf(property.currentProperty))
    }
}
