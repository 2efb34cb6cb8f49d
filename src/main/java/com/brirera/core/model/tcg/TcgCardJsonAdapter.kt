/*
 * Converts TcgCard to and from JSON objects holding only id and count. The fields TcgCard marks
 * with @Json(ignore = true) are never read or written, and input keys such as name are skipped.
 * When count was present, fromJson uses the plain constructor. Otherwise it uses a defaults
 * constructor found by reflection and kept in constructorRef.
 */
package com.brirera.core.model.tcg

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TcgCardJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TcgCard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "count")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "id")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("TcgCard").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<TcgCard>? = null

    override fun fromJson(reader: JsonReader): TcgCard {
        // A cleared bit in mask0 means the defaulted parameter was read from the JSON.
        var mask0: Int = -1
        reader.beginObject()
        var id: Int? = null
        // count starts at 0 only as a placeholder; if the key is absent, bit 5 of mask0 stays set
        // and the defaults constructor substitutes the declared count of 1.
        var count: Int? = 0
        while (reader.hasNext()) {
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
                    count = intAdapter.fromJson(reader)
                    if (count == null) {
                        throw Util.unexpectedNull("count", "count", reader)
                    }
                    // 0x20 is bit 5, count's place as the sixth TcgCard parameter after id, type,
                    // name, pic and cardType.
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // For example, {"id":7,"count":3} leaves the mask at 0xffffffdf and builds a card with
        // count 3, while {"id":7} keeps -1 and, through the else branch, yields count 1.
        if (mask0 == 0xffffffdf.toInt()) {
            return TcgCard(
                id = if (id != null) { id } else { throw Util.missingProperty("id", "id", reader) },
                count = count!!,
            )
        } else {
            val localConstructor: Constructor<TcgCard> = this.constructorRef ?:
                TcgCard::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The values 0, null, null and 0 fill type, name, pic and cardType; their mask bits
            // are set, so each takes its declared default instead.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                0,
                null,
                null,
                0,
                count,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TcgCard?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.endObject()
    }
}
