/*
 * Converts a Subject to and from a JSON object with eight fields, using one Int adapter and one
 * String adapter taken from the given Moshi instance. Reading stores each field in a nullable
 * local and builds the Subject only after the object closes, so the key order in the input does
 * not matter. A JSON null for a known key fails at once. A key that never appears fails after the
 * loop. Writing emits all eight keys in a fixed order.
 */
package com.brirera.core.model.talent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Subject>() {
    /**
     * The positions in this list are the indices matched in fromJson, so 0 is "id" and 7 is
     * "levelIcon"; reordering it without renumbering those branches would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "mainId", "level", "name", "levelLimit", "exp", "icon",
        "levelIcon")

    /**
     * Shared by all five Int fields: id, mainId, level, levelLimit and exp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Shared by the three String fields: name, icon and levelIcon.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The capacity of 29 equals the length of the finished text: 21 characters for the prefix, 7
     * for the type name and 1 for the bracket.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Subject").append(')')
        }

    override fun fromJson(reader: JsonReader): Subject {
        // Null here means the key has not been read yet; if a key appears twice, the later value
        // overwrites the earlier one.
        var id: Int? = null
        var mainId: Int? = null
        var level: Int? = null
        var name: String? = null
        var levelLimit: Int? = null
        var exp: Int? = null
        var icon: String? = null
        var levelIcon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A result of -1 marks a key not in options; skipping its value lets extra
                    // keys pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> mainId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mainId", "mainId", reader)
                2 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                4 -> levelLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("levelLimit",
                        "levelLimit", reader)
                5 -> exp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exp", "exp",
                        reader)
                6 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
                        reader)
                7 -> levelIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("levelIcon",
                        "levelIcon", reader)
            }
        }
        reader.endObject()
        // Checks run in argument order, so {"id":1} fails on mainId first.
        return Subject(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            mainId = mainId ?: throw Util.missingProperty("mainId", "mainId", reader),
            level = level ?: throw Util.missingProperty("level", "level", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            levelLimit = levelLimit ?: throw Util.missingProperty("levelLimit", "levelLimit", reader),
            exp = exp ?: throw Util.missingProperty("exp", "exp", reader),
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            levelIcon = levelIcon ?: throw Util.missingProperty("levelIcon", "levelIcon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Subject?) {
        // Nullable values must go through nullSafe() instead of reaching this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("mainId")
        intAdapter.toJson(writer, value_.mainId)
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("levelLimit")
        intAdapter.toJson(writer, value_.levelLimit)
        writer.name("exp")
        intAdapter.toJson(writer, value_.exp)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("levelIcon")
        stringAdapter.toJson(writer, value_.levelIcon)
        writer.endObject()
    }
}
