/*
 * Converts Role objects to and from a JSON object with eight keys, handing each value to an
 * adapter obtained from the given Moshi instance. fromJson reads keys in any order and records the
 * ones it saw in a bit mask. If all eight were seen it calls Role's constructor directly;
 * otherwise it calls a constructor found by reflection, which applies Role's declared defaults for
 * the missing keys. toJson always writes all eight keys in one fixed order. The only mutable state
 * is the cached constructor, filled on the first read that lacks a key.
 */
package com.brirera.core.model.role

import com.brirera.core.logic.buff.BuffCarrier
import com.brirera.core.logic.identifier.RoleIdentifier
import com.brirera.core.logic.property.PropertyHolder
import com.brirera.core.logic.role.RoleComposer
import com.brirera.core.logic.skill.SkillMaster
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class RoleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Role>() {

    /**
     * The order of these names must match fromJson, because selectName returns the index of the
     * matched name: index 3 is "property" and 7 is "buffCarrier". Reordering this list without
     * changing the when branches would put values into the wrong variables.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "gameDifficulty",
            "property",
            "roleIdentifier",
            "skillMaster",
            "propertyHolder",
            "buffCarrier"
        )

    /**
     * This one adapter is used for both id and gameDifficulty.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * Shared by the "property" and "propertyHolder" keys, since both hold PropertyHolder values.
     */
    private val propertyHolderAdapter: JsonAdapter<PropertyHolder> = moshi.adapter(
        PropertyHolder::class.java,
        emptySet(),
        "property"
    )

    private val roleIdentifierAdapter: JsonAdapter<RoleIdentifier> = moshi.adapter(
        RoleIdentifier::class.java,
        emptySet(),
        "roleIdentifier"
    )

    private val skillMasterAdapter: JsonAdapter<SkillMaster> = moshi.adapter(
        SkillMaster::class.java,
        emptySet(),
        "skillMaster"
    )

    private val buffCarrierAdapter: JsonAdapter<BuffCarrier> = moshi.adapter(
        BuffCarrier::class.java,
        emptySet(),
        "buffCarrier"
    )

    @Volatile
    private var constructorRef: Constructor<Role>? = null

    /**
     * Returns a fixed label that names Role; 26 is only the starting capacity of the builder.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(")
        append("Role")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Role {
        // id and gameDifficulty start at 0 rather than null because the reflective constructor
        // takes primitive ints, and passing null there would fail. When either key is absent, its
        // mask bit makes Role use its default, so the 0 is ignored.
        var id: Int? = 0
        var name: String? = null
        var gameDifficulty: Int? = 0
        var property: PropertyHolder? = null
        var roleIdentifier: RoleIdentifier? = null
        var skillMaster: SkillMaster? = null
        var propertyHolder: PropertyHolder? = null
        var buffCarrier: BuffCarrier? = null
        // Starts with all 32 bits set, and each key found clears its own bit: bit 0 for id through
        // bit 7 for buffCarrier. A bit still set means that parameter was absent. Example: an
        // object with only id and name leaves mask0 at 0xfffffffc.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws instead of being stored, so a variable can only be null
                    // if its key never appeared. A repeated key overwrites the earlier value and
                    // clears the same bit again.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    gameDifficulty = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "gameDifficulty",
                        "gameDifficulty",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    property = propertyHolderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "property_",
                        "property",
                        reader
                    )
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    roleIdentifier = roleIdentifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "roleIdentifier",
                        "roleIdentifier",
                        reader
                    )
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    skillMaster = skillMasterAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "skillMaster",
                        "skillMaster",
                        reader
                    )
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    propertyHolder = propertyHolderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "propertyHolder",
                        "propertyHolder",
                        reader
                    )
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    buffCarrier = buffCarrierAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "buffCarrier",
                        "buffCarrier",
                        reader
                    )
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Keys not in options are skipped along with their values, so extra fields do
                    // not make the read fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eight fields were present: only the trailing defaulted parameters are left to the constructor.
        if (mask0 == 0xffffff00.toInt()) {
            // The !! and casts cannot fail here, because bits 0 to 7 all being clear means every
            // variable was given a non-null value.
            return Role(
                id = id!!,
                name = name as String,
                gameDifficulty = gameDifficulty!!,
                property = property as PropertyHolder,
                roleIdentifier = roleIdentifier as RoleIdentifier,
                skillMaster = skillMaster as SkillMaster,
                propertyHolder = propertyHolder as PropertyHolder,
                buffCarrier = buffCarrier as BuffCarrier
            )
        } else {
            // The parameter list follows Kotlin's defaults constructor: the eight properties, then
            // Role's two further parameters (a RoleComposer and a long), then an int bit mask and
            // the marker.
            val localConstructor: Constructor<Role> = this.constructorRef ?: Role::class.java.getDeclaredConstructor(
                Int::class.java,
                String::class.java,
                Int::class.java,
                PropertyHolder::class.java,
                RoleIdentifier::class.java,
                SkillMaster::class.java,
                PropertyHolder::class.java,
                BuffCarrier::class.java,
                RoleComposer::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // null and 0L fill the two trailing parameters. Bits 8 and up of mask0 are never
            // cleared, so Role computes its own defaults for those two. For mask0 0xfffffffc, bits
            // 2 to 9 are set, so gameDifficulty through the trailing parameters take Role's
            // defaults. The final null fills the marker slot.
            return localConstructor.newInstance(
                id,
                name,
                gameDifficulty,
                property,
                roleIdentifier,
                skillMaster,
                propertyHolder,
                buffCarrier,
                null,
                0L,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Role?) {
        // This adapter cannot write a null Role; callers who need a JSON null must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, so reading this output back through fromJson clears all eight bits
        // and takes the direct constructor path.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("gameDifficulty")
        intAdapter.toJson(writer, value_.gameDifficulty)
        writer.name("property")
        propertyHolderAdapter.toJson(writer, value_.property)
        writer.name("roleIdentifier")
        roleIdentifierAdapter.toJson(writer, value_.roleIdentifier)
        writer.name("skillMaster")
        skillMasterAdapter.toJson(writer, value_.skillMaster)
        writer.name("propertyHolder")
        propertyHolderAdapter.toJson(writer, value_.propertyHolder)
        writer.name("buffCarrier")
        buffCarrierAdapter.toJson(writer, value_.buffCarrier)
        writer.endObject()
    }
}
