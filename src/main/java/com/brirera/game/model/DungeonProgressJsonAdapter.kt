/*
 * Reads and writes DungeonProgress as a JSON object with a single "level" key. Unknown keys are
 * skipped, and a JSON null for level throws. When level is absent, a bit left set in a mask makes
 * the synthetic defaults constructor apply the Kotlin default of 1. That constructor is looked up
 * by reflection once and then cached.
 */
package com.brirera.game.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DungeonProgressJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DungeonProgress>() {
    private val options: JsonReader.Options = JsonReader.Options.of("level")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "level")

    /**
     * Volatile so that a constructor cached by one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<DungeonProgress>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DungeonProgress").append(')')
    }

    override fun fromJson(reader: JsonReader): DungeonProgress {
        // This value is still passed to the defaults constructor when level is absent, but the set
        // mask bit makes that constructor ignore it.
        var level: Int? = 0
        // Bit 0 set means level has not been read yet; reading a value clears that bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level",
                            "level", reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so level came from the JSON and the plain
        // constructor is enough; for example, {} keeps -1 and yields level 1.
        return if (mask0 == 0xffff_fffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DungeonProgress(
                level = level!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DungeonProgress> = this.constructorRef ?:
                DungeonProgress::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                level,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DungeonProgress?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("level")
        intAdapter.toJson(writer, value.level)
        writer.endObject()
    }
}
