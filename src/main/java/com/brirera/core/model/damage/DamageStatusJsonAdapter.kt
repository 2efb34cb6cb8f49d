/*
 * Reads and writes DamageStatus as a JSON object of three booleans through one shared Boolean
 * adapter. fromJson clears one mask bit for each key it finds. If all three keys appeared it uses
 * the plain constructor; otherwise it uses the defaults constructor, looked up by reflection once
 * and cached in constructorRef, so absent keys take the class defaults. toJson always emits all
 * three keys.
 */
package com.brirera.core.model.damage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

@Suppress("unused")
class DamageStatusJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DamageStatus>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("isFatal", "isImmune", "isHolyShield")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isFatal")

    @Volatile
    private var constructorRef: Constructor<DamageStatus>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DamageStatus)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DamageStatus {
        // These start at false rather than null, so the defaults constructor gets a placeholder
        // for absent fields, which it ignores where the matching mask bit is set. On the
        // all-present path each one has been reassigned a non-null value before the !! checks.
        var isFatal: Boolean? = false
        var isImmune: Boolean? = false
        var isHolyShield: Boolean? = false
        // Bits 1, 2 and 4 stand for isFatal, isImmune and isHolyShield. Clearing all three from -1
        // gives -8, which is ~7.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails at once, and a repeated key keeps the last value
                    // read.
                    isFatal = booleanAdapter.fromJson(reader)
                    if (isFatal == null) {
                        throw Util.unexpectedNull("isFatal", "isFatal", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    isImmune = booleanAdapter.fromJson(reader)
                    if (isImmune == null) {
                        throw Util.unexpectedNull("isImmune", "isImmune", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    isHolyShield = booleanAdapter.fromJson(reader)
                    if (isHolyShield == null) {
                        throw Util.unexpectedNull("isHolyShield", "isHolyShield", reader)
                    }
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // All three properties were present: call the primary constructor directly
        if (mask == -8) {
            return DamageStatus(
                isFatal = isFatal!!,
                isImmune = isImmune!!,
                isHolyShield = isHolyShield!!,
            )
        }

        // The lookup signature is the three booleans followed by the mask int and the marker; the
        // found constructor is stored for later calls.
        val constructor =
            constructorRef
                ?: DamageStatus::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                    .also { constructorRef = it }

        // Example: {"isImmune": true} clears only bit 2, leaving mask at -3. Bits 1 and 4 stay
        // set, so isFatal and isHolyShield take their declared default of false, while isImmune is
        // true.
        return constructor.newInstance(
            isFatal,
            isImmune,
            isHolyShield,
            mask,
            null,
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: DamageStatus?,
    ) {
        // Null is refused instead of being written as JSON null; nullable use needs the nullSafe()
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every flag is written, defaults included, in declaration order, so the output always
        // carries all three keys that fromJson reads.
        writer.beginObject()
        writer.name("isFatal")
        booleanAdapter.toJson(writer, value.isFatal)
        writer.name("isImmune")
        booleanAdapter.toJson(writer, value.isImmune)
        writer.name("isHolyShield")
        booleanAdapter.toJson(writer, value.isHolyShield)
        writer.endObject()
    }
}
