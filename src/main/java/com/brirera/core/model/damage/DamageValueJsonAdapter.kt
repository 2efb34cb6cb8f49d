/*
 * Converts DamageValue to and from a JSON object whose only field is the integer finalDamage,
 * using Moshi. fromJson reads fields by name through the options table and records in a bit mask
 * which fields appeared. It then calls either the primary constructor or Kotlin's defaults
 * constructor, which it finds by reflection once and caches. toJson always writes the single
 * field.
 */
package com.brirera.core.model.damage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 自动生成的 [JsonAdapter]，用于解析 [DamageValue] 数据模型类
 */
@Suppress(
    "DEPRECATION",
    "ClassName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "SENSELESS_COMPARISON",
)
public class DamageValueJsonAdapter(moshi: Moshi) : JsonAdapter<DamageValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("finalDamage")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "finalDamage")

  /**
   * Volatile makes the cached constructor visible to other threads; concurrent first calls may
   * each look it up before one is stored.
   */
  @Volatile
  private var constructorRef: Constructor<DamageValue>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DamageValue").append(')')
  }

  @Suppress("NAME_SHADOWING")
  override fun fromJson(reader: JsonReader): DamageValue {
    var finalDamage: Int? = 0
    // Each cleared bit marks a field read from JSON; bit 0 is finalDamage, so -1 means it was
    // absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // finalDamage
          finalDamage = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("finalDamage", "finalDamage", reader)
          mask0 = mask0 and (0x1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bit 0 cleared is -2, so every field was present and the plain constructor needs no
    // defaults.
    if (mask0 == -2) {
      @Suppress(
          "UNCHECKED_CAST",
          "USELESS_CAST"
      )
      return DamageValue(finalDamage!!
      )
    }
    @Suppress("UNCHECKED_CAST", "LocalVariableName")
    val localConstructor: Constructor<DamageValue> = this.constructorRef ?:
        DamageValue::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // The mask tells the defaults constructor to ignore the placeholder 0 and use finalDamage's
    // declared default.
    return localConstructor.newInstance(
        finalDamage,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: DamageValue?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("finalDamage")
    intAdapter.toJson(writer, value_.finalDamage)
    writer.endObject()
  }
}
