/*
 * Converts GameTask values to and from JSON objects with the keys id, desc, type, subType, num,
 * levelLimit and done, handing each value to an adapter taken from the Moshi instance passed in.
 * fromJson reads keys in any order and skips unknown ones. When done was present, it builds the
 * GameTask through its plain constructor. Otherwise it uses a defaults constructor found by
 * reflection and kept in constructorRef for later calls. toJson writes all seven keys in a fixed
 * order, and null values or missing keys other than done end reading with an exception built by
 * Util.
 */
package com.brirera.core.model.task

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GameTaskJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GameTask>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow this same order; reordering the names alone would store values in the
     * wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "desc",
            "type",
            "subType",
            "num",
            "levelLimit",
            "done",
        )

    /**
     * One Int adapter serves id, type, subType and num, both when reading and when writing.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "id",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "desc",
        )

    /**
     * Handles levelLimit as a JSON array of integers; the element type is the boxed Integer
     * because a List cannot hold primitive ints.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Int::class.javaObjectType,
            ),
            emptySet(),
            "levelLimit",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "done",
        )

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("GameTask").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<GameTask>? = null

    override fun fromJson(reader: JsonReader): GameTask {
        // A cleared bit in mask0 means the defaulted parameter was read from the JSON.
        var mask0: Int = -1
        reader.beginObject()
        var id: Int? = null
        var desc: String? = null
        var type: Int? = null
        var subType: Int? = null
        var num: Int? = null
        var levelLimit: List<Int>? = null
        // done starts as false only as a placeholder: if the key is absent, bit 6 of mask0 stays
        // set and the defaults constructor uses the parameter's default instead of this argument.
        var done: Boolean? = false
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other name, whose name
            // and value are then skipped; if a key appears twice, the later value overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) { throw Util.unexpectedNull("id", "id", reader) }
                }
                1 -> {
                    desc = stringAdapter.fromJson(reader)
                    if (desc == null) { throw Util.unexpectedNull("desc", "desc", reader) }
                }
                2 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) { throw Util.unexpectedNull("type", "type", reader) }
                }
                3 -> {
                    subType = intAdapter.fromJson(reader)
                    if (subType == null) { throw Util.unexpectedNull("subType", "subType", reader) }
                }
                4 -> {
                    num = intAdapter.fromJson(reader)
                    if (num == null) { throw Util.unexpectedNull("num", "num", reader) }
                }
                5 -> {
                    levelLimit = listOfIntAdapter.fromJson(reader)
                    if (levelLimit == null) { throw Util.unexpectedNull("levelLimit", "levelLimit", reader) }
                }
                6 -> {
                    done = booleanAdapter.fromJson(reader)
                    if (done == null) {
                        throw Util.unexpectedNull("done", "done", reader)
                    }
                    // 0x40 is bit 6, matching done's place as the seventh constructor parameter;
                    // clearing it records that done came from the JSON.
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffbf is -1 with only bit 6 cleared, so this branch runs exactly when done was
        // read; an object lacking done keeps mask0 at -1 and takes the else branch.
        if (mask0 == 0xffffffbf.toInt()) {
            return GameTask(
                id = if (id != null) { id } else { throw Util.missingProperty("id", "id", reader) },
                desc = if (desc != null) { desc } else { throw Util.missingProperty("desc", "desc", reader) },
                type = if (type != null) { type } else { throw Util.missingProperty("type", "type", reader) },
                subType = if (subType != null) { subType } else { throw Util.missingProperty("subType", "subType", reader) },
                num = if (num != null) { num } else { throw Util.missingProperty("num", "num", reader) },
                levelLimit = if (levelLimit != null) { levelLimit } else { throw Util.missingProperty("levelLimit", "levelLimit", reader) },
                done = done!!,
            )
        } else {
            // Kotlin's defaults constructor takes the seven parameters, then the Int bitmask and a
            // marker passed as null; each parameter that has a default and whose bit is set
            // receives that default.
            val localConstructor: Constructor<GameTask> = this.constructorRef ?:
                GameTask::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The required fields are still checked here, so a missing id, desc, type, subType,
            // num or levelLimit throws before any instance is created.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                desc ?: throw Util.missingProperty("desc", "desc", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                subType ?: throw Util.missingProperty("subType", "subType", reader),
                num ?: throw Util.missingProperty("num", "num", reader),
                levelLimit ?: throw Util.missingProperty("levelLimit", "levelLimit", reader),
                done,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes every field, done included, whatever its value; passing null throws, so callers with
     * nullable values need the nullSafe() wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value: GameTask?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("subType")
        intAdapter.toJson(writer, value.subType)
        writer.name("num")
        intAdapter.toJson(writer, value.num)
        writer.name("levelLimit")
        listOfIntAdapter.toJson(writer, value.levelLimit)
        writer.name("done")
        booleanAdapter.toJson(writer, value.done)
        writer.endObject()
    }
}
