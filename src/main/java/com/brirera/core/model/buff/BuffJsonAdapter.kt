/*
 * Converts Buff objects to and from JSON objects with Moshi. Each field goes through a per-type
 * adapter obtained once from the supplied Moshi instance. Reading matches each key against a fixed
 * name list, decodes its value, and records in a bit mask which of the seven optional fields
 * appeared. When all of them are present the Buff constructor is called directly. Otherwise a
 * default-arguments constructor is looked up reflectively, cached in a shared field, and given the
 * mask so Buff's own defaults fill the gaps.
 */
package com.brirera.core.model.buff

import com.brirera.core.model.property.Property
import com.brirera.core.model.skill.Skill
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BuffJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Buff>() {
  /**
   * Each name's position is the index selectName returns in fromJson, so this order must match the
   * branch numbers there. Entries 5 to 11 correspond to mask bits 5 to 11.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "name",
      "desc",
      "buffType",
      "effectTypeId",
      "skill",
      "continueMaxTurn",
      "continueCurrentTurn",
      "buffCurrentLayer",
      "buffMaxLayer",
      "buffValue",
      "buffStoreProperty")

  /**
   * One Int adapter serves id, buffType, effectTypeId and the four turn and layer counters. The
   * string adapter likewise serves both name and desc.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableSkillAdapter: JsonAdapter<Skill?> = moshi.adapter(Skill::class.java,
      emptySet(), "skill")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "buffValue")

  private val propertyAdapter: JsonAdapter<Property> = moshi.adapter(Property::class.java,
      emptySet(), "buffStoreProperty")

  @Volatile
  private var constructorRef: Constructor<Buff>? = null

  /**
   * The builder capacity of 26 equals the length of the returned label.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Buff").append(')')
   }

  override fun fromJson(reader: JsonReader): Buff {
    // All bits start set, and each optional field found clears its own bit, from 0x20 for skill up
    // to 0x800 for buffStoreProperty. A bit still set means Buff's default is used. The five
    // required fields have no bit.
    var mask = -1
    var id: Int? = null
    var name: String? = null
    var desc: String? = null
    var buffType: Int? = null
    var effectTypeId: Int? = null
    var skill: Skill? = null
    // These starting values never stand in for absent fields. The primary path needs every bit
    // cleared, and on the reflective path a set bit makes the constructor ignore the value passed.
    var continueMaxTurn: Int? = 0
    var continueCurrentTurn: Int? = 0
    var buffCurrentLayer: Int? = 0
    var buffMaxLayer: Int? = 0
    var buffValue: Double? = 0.0
    var buffStoreProperty: Property? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a non-null field fails here with unexpectedNull, while an
        // absent key fails later with missingProperty. A repeated key simply overwrites the
        // earlier value.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc",
            reader)
        3 -> buffType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buffType",
            "buffType", reader)
        4 -> effectTypeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("effectTypeId",
            "effectTypeId", reader)
        5 -> {
          // Only skill accepts an explicit null, which still counts as present and clears its bit.
          skill = nullableSkillAdapter.fromJson(reader)
          // 0xffffffff.toInt() xor 0x20 is every bit except bit 5, so the and clears only that bit
          // and keeps any others already cleared.
          mask = mask and (0xffffffff.toInt() xor 0x00000020)
        }
        6 -> {
          continueMaxTurn = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("continueMaxTurn", "continueMaxTurn", reader)
          mask = mask and (0xffffffff.toInt() xor 0x00000040)
        }
        7 -> {
          continueCurrentTurn = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("continueCurrentTurn", "continueCurrentTurn", reader)
          mask = mask and (0xffffffff.toInt() xor 0x00000080)
        }
        8 -> {
          buffCurrentLayer = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("buffCurrentLayer", "buffCurrentLayer", reader)
          mask = mask and (0xffffffff.toInt() xor 0x00000100)
        }
        9 -> {
          buffMaxLayer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buffMaxLayer",
              "buffMaxLayer", reader)
          mask = mask and (0xffffffff.toInt() xor 0x00000200)
        }
        10 -> {
          buffValue = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buffValue",
              "buffValue", reader)
          mask = mask and (0xffffffff.toInt() xor 0x00000400)
        }
        11 -> {
          buffStoreProperty = propertyAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("buffStoreProperty", "buffStoreProperty", reader)
          mask = mask and (0xffffffff.toInt() xor 0x00000800)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff01f is -1 with bits 0x20 through 0x800 cleared, so this holds only when all seven
    // optional keys were read. For example, if only skill is missing, mask ends as 0xfffff03f and
    // the reflective branch runs.
    if (mask == 0xfffff01f.toInt()) {
      // Every property with a default value was present, so the primary constructor is used
      return Buff(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
          buffType = buffType ?: throw Util.missingProperty("buffType", "buffType", reader),
          effectTypeId = effectTypeId ?: throw Util.missingProperty("effectTypeId", "effectTypeId",
              reader),
          skill = skill,
          continueMaxTurn = continueMaxTurn!!,
          continueCurrentTurn = continueCurrentTurn!!,
          buffCurrentLayer = buffCurrentLayer!!,
          buffMaxLayer = buffMaxLayer!!,
          buffValue = buffValue!!,
          buffStoreProperty = buffStoreProperty!!
      )
    }
    else {
      // Reflection constructor with masking for arguments
      var localConstructor: Constructor<Buff>? = this.constructorRef
      if (localConstructor == null) {
        // The parameter list is the twelve fields in declaration order, then the Int mask, then a
        // marker type. It must match Buff's property types exactly or the lookup throws.
        localConstructor = Buff::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Skill::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Double::class.javaPrimitiveType, Property::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // For each set bit, the constructor computes that parameter's default from Buff and ignores
      // the value in its slot. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          desc ?: throw Util.missingProperty("desc", "desc", reader),
          buffType ?: throw Util.missingProperty("buffType", "buffType", reader),
          effectTypeId ?: throw Util.missingProperty("effectTypeId", "effectTypeId", reader),
          skill,
          continueMaxTurn,
          continueCurrentTurn,
          buffCurrentLayer,
          buffMaxLayer,
          buffValue,
          buffStoreProperty,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Buff?) {
    // Writing accepts only a non-null Buff; a null Buff is rejected here rather than written as
    // JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list. skill goes through the nullable
    // adapter, so a Buff whose skill is null is still handed on without error.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("buffType")
    intAdapter.toJson(writer, value_.buffType)
    writer.name("effectTypeId")
    intAdapter.toJson(writer, value_.effectTypeId)
    writer.name("skill")
    nullableSkillAdapter.toJson(writer, value_.skill)
    writer.name("continueMaxTurn")
    intAdapter.toJson(writer, value_.continueMaxTurn)
    writer.name("continueCurrentTurn")
    intAdapter.toJson(writer, value_.continueCurrentTurn)
    writer.name("buffCurrentLayer")
    intAdapter.toJson(writer, value_.buffCurrentLayer)
    writer.name("buffMaxLayer")
    intAdapter.toJson(writer, value_.buffMaxLayer)
    writer.name("buffValue")
    doubleAdapter.toJson(writer, value_.buffValue)
    writer.name("buffStoreProperty")
    propertyAdapter.toJson(writer, value_.buffStoreProperty)
    writer.endObject()
  }
}
