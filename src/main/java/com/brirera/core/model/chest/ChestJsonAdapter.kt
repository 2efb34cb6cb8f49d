/*
 * Converts Chest objects to and from JSON objects with Moshi, one property per named key. Reading
 * matches each key against a fixed name table and parses its value with a shared per-type delegate
 * adapter. It also records in a bit mask which of the four defaultable properties arrived. The
 * mask then chooses between a plain constructor call and a reflective call to the Kotlin
 * default-arguments constructor, which is cached after its first lookup. Writing emits all
 * thirteen keys in the table's order.
 */
package com.brirera.core.model.chest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are fetched from the Moshi instance once, in the field initializers, and
 * reused for every read and write.
 */
class ChestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Chest>() {
    /**
     * selectName returns a name's position in this list, so the order here must match the numbered
     * branches in fromJson; a name not in the list yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "type", "levelLimit", "pic", "cost",
            "talentNum", "rmbNum", "expNum", "time10Pic", "opened", "uuid", "time10")

    /**
     * Shared by id and cost; the name argument only labels the request in Moshi's diagnostics.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * Int::class.javaObjectType makes the element type java.lang.Integer, since a List cannot hold
     * primitive ints; shared by all five list properties.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "opened")

    @Volatile
    private var constructorRef: Constructor<Chest>? = null

    /**
     * 27 is the exact length of GeneratedJsonAdapter(Chest), so the builder never has to grow.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Chest").append(')')
    }

    /**
     * Keys may arrive in any order, and a repeated key overwrites the value read earlier.
     */
    override fun fromJson(reader: JsonReader): Chest {
        var id: Int? = null
        var name: String? = null
        var type: List<Int>? = null
        var levelLimit: List<Int>? = null
        var pic: String? = null
        var cost: Int? = null
        var talentNum: List<Int>? = null
        var rmbNum: List<Int>? = null
        var expNum: List<Int>? = null
        // time10Pic, opened, uuid and time10 start as placeholders; when a key is absent its mask
        // bit stays set and the constructor substitutes its own default for the placeholder.
        var time10Pic: String? = null
        var opened: Boolean? = false
        var uuid: String? = null
        var time10: Boolean? = false
        // Bits 9 to 12 stand for time10Pic, opened, uuid and time10, the tenth to thirteenth
        // constructor parameters; starting at -1 marks every one as missing until its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested arrays or objects, so
                    // the next hasNext sees the following name.
                    reader.skipValue()
                }
                // A present key holding JSON null throws here through unexpectedNull, while an
                // absent required key is only caught after the loop by missingProperty.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                2 -> type = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                3 -> levelLimit = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("levelLimit", "levelLimit", reader)
                4 -> pic = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pic", "pic", reader)
                5 -> cost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
                6 -> talentNum = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("talentNum",
                    "talentNum", reader)
                7 -> rmbNum = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rmbNum",
                    "rmbNum", reader)
                8 -> expNum = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expNum",
                    "expNum", reader)
                9 -> {
                    time10Pic = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("time10Pic", "time10Pic", reader)
                    // Clearing 0x200, bit 9, records that time10Pic was supplied.
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    opened = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("opened", "opened", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    uuid = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("uuid", "uuid", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    time10 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time10", "time10", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFE1FF is -1 with bits 9 to 12 cleared, which happens only when all four defaultable
        // keys were read; for example, reading only opened and uuid leaves 0xFFFFF3FF and takes
        // the reflective branch.
        if (mask0 == 0xFFFFE1FF.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Chest(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                levelLimit = levelLimit ?: throw Util.missingProperty("levelLimit", "levelLimit", reader),
                pic = pic ?: throw Util.missingProperty("pic", "pic", reader),
                cost = cost ?: throw Util.missingProperty("cost", "cost", reader),
                talentNum = talentNum ?: throw Util.missingProperty("talentNum", "talentNum", reader),
                rmbNum = rmbNum ?: throw Util.missingProperty("rmbNum", "rmbNum", reader),
                expNum = expNum ?: throw Util.missingProperty("expNum", "expNum", reader),
                time10Pic = time10Pic as String,
                opened = opened as Boolean,
                uuid = uuid as String,
                time10 = time10 as Boolean
            )
        } else {
            // The lookup lists the nine required types, the four defaultable types, an int for the
            // mask and the marker type that Kotlin appends to every default-arguments constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Chest> = this.constructorRef ?:
            Chest::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
                List::class.java, List::class.java, String::class.java, Int::class.java,
                List::class.java, List::class.java, List::class.java, String::class.java,
                Boolean::class.java, String::class.java,
                Boolean::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // Each set mask bit makes the constructor ignore the matching placeholder argument and
            // use the declared default; the final null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                levelLimit ?: throw Util.missingProperty("levelLimit", "levelLimit", reader),
                pic ?: throw Util.missingProperty("pic", "pic", reader),
                cost ?: throw Util.missingProperty("cost", "cost", reader),
                talentNum ?: throw Util.missingProperty("talentNum", "talentNum", reader),
                rmbNum ?: throw Util.missingProperty("rmbNum", "rmbNum", reader),
                expNum ?: throw Util.missingProperty("expNum", "expNum", reader),
                time10Pic,
                opened,
                uuid,
                time10,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Chest?) {
        // A null Chest can only be written through a nullSafe wrapper around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including those that took defaults on read, so output always
        // carries all thirteen keys in the table's order.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("type")
        listOfIntAdapter.toJson(writer, value_.type)
        writer.name("levelLimit")
        listOfIntAdapter.toJson(writer, value_.levelLimit)
        writer.name("pic")
        stringAdapter.toJson(writer, value_.pic)
        writer.name("cost")
        intAdapter.toJson(writer, value_.cost)
        writer.name("talentNum")
        listOfIntAdapter.toJson(writer, value_.talentNum)
        writer.name("rmbNum")
        listOfIntAdapter.toJson(writer, value_.rmbNum)
        writer.name("expNum")
        listOfIntAdapter.toJson(writer, value_.expNum)
        writer.name("time10Pic")
        stringAdapter.toJson(writer, value_.time10Pic)
        writer.name("opened")
        booleanAdapter.toJson(writer, value_.opened)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("time10")
        booleanAdapter.toJson(writer, value_.time10)
        writer.endObject()
    }
}
