/*
 * Converts DamageResult to and from JSON with Moshi, handing each of the six fields to a per-type
 * adapter fetched once from the Moshi instance when this adapter is built. fromJson accepts keys
 * in any order, matches them against a fixed name table, and collects values into nullable locals.
 * It clears a mask bit when damageValue is seen. After the loop it calls the plain constructor,
 * or, when damageValue was absent, the reflective defaults constructor cached in constructorRef.
 * toJson writes all six fields in a fixed order and rejects a null value.
 */
package com.brirera.core.model.damage

import com.brirera.core.model.skill.Skill
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

@Suppress("unused")
class DamageResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DamageResult>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches 0 to 5 in fromJson; reordering the names would route values into the wrong field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "damageStatus",
            "rawDamage",
            "damageInfo",
            "damageSkill",
            "damageValue",
        )

    private val damageTypeAdapter: JsonAdapter<DamageType> =
        moshi.adapter(DamageType::class.java, emptySet(), "type")

    private val damageStatusAdapter: JsonAdapter<DamageStatus> =
        moshi.adapter(DamageStatus::class.java, emptySet(), "damageStatus")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "rawDamage")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "damageInfo")

    private val skillAdapter: JsonAdapter<Skill> =
        moshi.adapter(Skill::class.java, emptySet(), "damageSkill")

    private val damageValueAdapter: JsonAdapter<DamageValue> =
        moshi.adapter(DamageValue::class.java, emptySet(), "damageValue")

    /**
     * Caches the reflective lookup of the defaults constructor across calls; concurrent first
     * calls may each do the lookup and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DamageResult>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DamageResult)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DamageResult {
        var type: DamageType? = null
        var damageStatus: DamageStatus? = null
        var rawDamage: Int? = null
        var damageInfo: String? = null
        var damageSkill: Skill? = null
        var damageValue: DamageValue? = null
        // Starts with every bit set, and only bit 0x20, the sixth parameter damageValue, is ever
        // cleared. After the loop mask is therefore -1 when damageValue was absent and -33 (that
        // is ~0x20) when it was present.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // input are ignored rather than causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value. An explicit JSON null fails
                    // here with unexpectedNull, which is distinct from a missing key; that case
                    // fails after the loop with missingProperty.
                    type = damageTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    damageStatus = damageStatusAdapter.fromJson(reader)
                    if (damageStatus == null) {
                        throw Util.unexpectedNull("damageStatus", "damageStatus", reader)
                    }
                }
                2 -> {
                    rawDamage = intAdapter.fromJson(reader)
                    if (rawDamage == null) {
                        throw Util.unexpectedNull("rawDamage", "rawDamage", reader)
                    }
                }
                3 -> {
                    damageInfo = stringAdapter.fromJson(reader)
                    if (damageInfo == null) {
                        throw Util.unexpectedNull("damageInfo", "damageInfo", reader)
                    }
                }
                4 -> {
                    damageSkill = skillAdapter.fromJson(reader)
                    if (damageSkill == null) {
                        throw Util.unexpectedNull("damageSkill", "damageSkill", reader)
                    }
                }
                5 -> {
                    damageValue = damageValueAdapter.fromJson(reader)
                    if (damageValue == null) {
                        throw Util.unexpectedNull("damageValue", "damageValue", reader)
                    }
                    // Clearing the bit records that damageValue came from the input, so the
                    // constructor must not substitute its default; this happens only after the
                    // null check has passed.
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()

        // All defaulted properties were present: call the primary constructor directly
        if (mask == -33) {
            // Each Elvis throw names the required field that was missing. The cast of damageValue
            // cannot see null here, because its bit is cleared only once a non-null value has been
            // read.
            return DamageResult(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                damageStatus = damageStatus ?: throw Util.missingProperty("damageStatus", "damageStatus", reader),
                rawDamage = rawDamage ?: throw Util.missingProperty("rawDamage", "rawDamage", reader),
                damageInfo = damageInfo ?: throw Util.missingProperty("damageInfo", "damageInfo", reader),
                damageSkill = damageSkill ?: throw Util.missingProperty("damageSkill", "damageSkill", reader),
                damageValue = damageValue as DamageValue,
            )
        }

        // Reached only when damageValue was absent. In the signature, the extra int parameter
        // carries the mask, and the final marker parameter sets this constructor apart from the
        // primary one.
        val constructor =
            constructorRef
                ?: DamageResult::class.java.getDeclaredConstructor(
                    DamageType::class.java,
                    DamageStatus::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Skill::class.java,
                    DamageValue::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                    .also { constructorRef = it }

        // Example: input with only the five required keys leaves mask at -1 and damageValue null.
        // The set 0x20 bit makes the constructor use damageValue's default instead of that null.
        // Required fields still throw missingProperty when absent.
        return constructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            damageStatus ?: throw Util.missingProperty("damageStatus", "damageStatus", reader),
            rawDamage ?: throw Util.missingProperty("rawDamage", "rawDamage", reader),
            damageInfo ?: throw Util.missingProperty("damageInfo", "damageInfo", reader),
            damageSkill ?: throw Util.missingProperty("damageSkill", "damageSkill", reader),
            damageValue,
            mask,
            null,
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: DamageResult?,
    ) {
        if (value == null) {
            // Null is rejected instead of being written as JSON null; callers with possibly null
            // values must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All six fields are always written, including damageValue when it holds its default, so
        // the output carries every key that fromJson reads.
        writer.beginObject()
        writer.name("type")
        damageTypeAdapter.toJson(writer, value.type)
        writer.name("damageStatus")
        damageStatusAdapter.toJson(writer, value.damageStatus)
        writer.name("rawDamage")
        intAdapter.toJson(writer, value.rawDamage)
        writer.name("damageInfo")
        stringAdapter.toJson(writer, value.damageInfo)
        writer.name("damageSkill")
        skillAdapter.toJson(writer, value.damageSkill)
        writer.name("damageValue")
        damageValueAdapter.toJson(writer, value.damageValue)
        writer.endObject()
    }
}
