/*
 * Reads and writes a Card as a JSON object with only the keys "id", "using" and "count". fromJson
 * records in a bitmask which defaulted keys it read. It then builds the Card through the primary
 * constructor or through Kotlin's synthetic default-argument constructor, which is looked up by
 * reflection and cached. toJson writes the same three keys back in a fixed order.
 */
package com.brirera.core.model.skill

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Card>() {
    /**
     * selectName returns indexes in this order, so the 0, 1 and 2 branches in fromJson depend on
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "using", "count")

    /**
     * Shared by both "id" and "count".
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "using")

    /**
     * Set the first time the reflective path runs and reused after that; concurrent first calls
     * only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Card>? = null

    override fun toString(): String =
        buildString(26) {
            append("GeneratedJsonAdapter(").append("Card").append(')')
        }

    override fun fromJson(reader: JsonReader): Card {
        // "id" has no default, so it stays null until it is checked; the direct path reads the
        // using and count placeholders only after both keys were seen.
        var id: Int? = null
        var using: Boolean? = false
        var count: Int? = 0
        // A set bit means "use the default": clearing bit 13 (0x2000) marks "using" as read and
        // clearing bit 15 (0x8000) marks "count", matching their parameter positions.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, while an absent key fails only at
                // construction.
                0 ->
                    id =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                1 -> {
                    using =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "using",
                            "using",
                            reader,
                        )
                    mask1 = mask1 and 0x2000.inv()
                }
                2 -> {
                    count =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "count",
                            "count",
                            reader,
                        )
                    mask1 = mask1 and 0x8000.inv()
                }
            }
        }
        reader.endObject()

        // Both "using" and "count" were present: no reflective default-constructor call needed
        if (mask1 == 0xA000.inv()) {
            return Card(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                using = using!!,
                count = count!!,
            )
        } else {
            // For {"id":5,"using":true}, mask1 is -1 and 0x2000.inv(), which is not 0xA000.inv(),
            // so this branch runs and count takes Card's own default.
            val localConstructor: Constructor<Card> =
                this.constructorRef ?: Card::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.constructorRef = it
                }
            // The zeros, nulls and false are placeholders for parameters whose mask bits stay set,
            // and the constructor replaces those with their defaults.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                0,
                null,
                null,
                null,
                0,
                0,
                0,
                0,
                0,
                null,
                null,
                0,
                using,
                false,
                count,
                false,
                mask1,
                null, // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Card?,
    ) {
        // Nullable values must go through a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("using")
        booleanAdapter.toJson(writer, value_.using)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }
}
