/*
 * Converts Unlock objects to and from JSON objects whose keys match the property names. Reading
 * streams each key through the options table and hands its value to one of three shared delegate
 * adapters. Each value is kept in a nullable local, and Unlock is built only after the object
 * closes, so keys may come in any order and a repeated key keeps its last value. Writing emits all
 * seven keys in a fixed order through the same delegates.
 */
package com.brirera.core.model.unlock

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UnlockJsonAdapter(moshi: Moshi) : JsonAdapter<Unlock>() {
    /**
     * The order of these names fixes the indexes that selectName returns and that the when
     * branches in fromJson test, so adding or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "initialLock",
        "conditionType", "conditionNum", "show", "desc"
    )

    /**
     * This single Int delegate is shared by id, initialLock and conditionType, although it was
     * requested under the name id alone.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "name"
    )

    /**
     * The element type is the boxed Integer class because a generic List cannot hold primitive
     * ints; conditionNum and show both use this delegate.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Int::class.javaObjectType
        ), emptySet(), "conditionNum"
    )

    /**
     * Every key must be present and non-null: a JSON null throws unexpectedNull at once, and an
     * absent key throws missingProperty at the end, while unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): Unlock {
        reader.beginObject()
        // Null in these locals means the key has not been seen yet.
        var id: Int? = null
        var name: String? = null
        var initialLock: Int? = null
        var conditionType: Int? = null
        var conditionNum: List<Int>? = null
        var show: List<Int>? = null
        var desc: String? = null
        while (reader.hasNext()) {
            // For {"desc":"x","id":3}, selectName returns 6 and then 0, which fills desc and id,
            // and the build step below then fails on name.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id",
                        reader
                    )
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", "name",
                        reader
                    )
                }
                2 -> {
                    initialLock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "initialLock", "initialLock",
                        reader
                    )
                }
                3 -> {
                    conditionType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "conditionType", "conditionType",
                        reader
                    )
                }
                4 -> {
                    conditionNum = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "conditionNum", "conditionNum",
                        reader
                    )
                }

                5 -> {
                    show = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "show", "show",
                        reader
                    )
                }
                6 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "desc", "desc",
                        reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next key, so the value
                    // is not read as a name.
                    reader.skipValue()
                }
            }
        }
        // The whole object is consumed before any missing-property check runs.
        reader.endObject()
        // Arguments are checked in declaration order, so when several keys are absent the error
        // names the first one, id before name and so on.
        return Unlock(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            initialLock = initialLock ?: throw Util.missingProperty("initialLock", "initialLock", reader),
            conditionType = conditionType ?: throw Util.missingProperty("conditionType", "conditionType", reader),
            conditionNum = conditionNum ?: throw Util.missingProperty("conditionNum", "conditionNum", reader),
            show = show ?: throw Util.missingProperty("show", "show", reader),
            desc = desc ?: throw Util.missingProperty("desc", "desc", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Unlock?) {
        // A null Unlock is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Keys are always written in declaration order, whatever order they were read in.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("initialLock")
        intAdapter.toJson(writer, value_.initialLock)
        writer.name("conditionType")
        intAdapter.toJson(writer, value_.conditionType)
        writer.name("conditionNum")
        listOfIntAdapter.toJson(writer, value_.conditionNum)
        writer.name("show")
        listOfIntAdapter.toJson(writer, value_.show)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 28 equals the length of the result, GeneratedJsonAdapter(Unlock), so the
        // builder never grows.
        return StringBuilder(28)
            .append("GeneratedJsonAdapter(").append("Unlock")
            .append(')').toString()
    }
}
