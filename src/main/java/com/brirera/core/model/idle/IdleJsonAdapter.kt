/*
 * Converts Idle values to and from JSON objects for Moshi. fromJson accepts keys in any order,
 * maps each name to an index through a fixed options list, and keeps values in nullable locals.
 * Only after the object closes does it check that all nine fields arrived. toJson writes the same
 * nine keys in declaration order. One Int adapter and one String adapter come from the Moshi
 * instance at construction.
 */
package com.brirera.core.model.idle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IdleJsonAdapter(moshi: Moshi) : JsonAdapter<Idle>() {
  /**
   * Index order here must match the when branches in fromJson, since selectName returns the
   * position: "rewardTime" yields 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "unlockType", "unlockNum",
      "rewardType", "rewardNum", "rewardTime", "desc", "currentDesc", "icon")

  /**
   * This one adapter serves all six Int fields; "id" is only the field name passed with the
   * lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "desc")

  /**
   * Capacity 26 equals the length of "GeneratedJsonAdapter(Idle)".
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Idle").append(')') }

  override fun fromJson(reader: JsonReader): Idle {
    // Null means the key has not been seen yet; a repeated key overwrites the earlier value.
    var id: Int? = null
    var unlockType: Int? = null
    var unlockNum: Int? = null
    var rewardType: Int? = null
    var rewardNum: Int? = null
    var rewardTime: Int? = null
    var desc: String? = null
    var currentDesc: String? = null
    var icon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once instead of being treated as a missing key.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> unlockType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unlockType",
            "unlockType", reader)
        2 -> unlockNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unlockNum",
            "unlockNum", reader)
        3 -> rewardType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardType",
            "rewardType", reader)
        4 -> rewardNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardNum",
            "rewardNum", reader)
        5 -> rewardTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardTime",
            "rewardTime", reader)
        6 -> desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc",
            reader)
        7 -> currentDesc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentDesc",
            "currentDesc", reader)
        8 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped too, so the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in order, so if several keys are absent, the first one in this list is
    // reported.
    return Idle(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        unlockType = unlockType ?: throw Util.missingProperty("unlockType", "unlockType", reader),
        unlockNum = unlockNum ?: throw Util.missingProperty("unlockNum", "unlockNum", reader),
        rewardType = rewardType ?: throw Util.missingProperty("rewardType", "rewardType", reader),
        rewardNum = rewardNum ?: throw Util.missingProperty("rewardNum", "rewardNum", reader),
        rewardTime = rewardTime ?: throw Util.missingProperty("rewardTime", "rewardTime", reader),
        desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
        currentDesc = currentDesc ?: throw Util.missingProperty("currentDesc", "currentDesc",
            reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Idle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys match the options names, so fromJson can read back this output.
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("unlockType")
    intAdapter.toJson(writer, value_.unlockType)
    writer.name("unlockNum")
    intAdapter.toJson(writer, value_.unlockNum)
    writer.name("rewardType")
    intAdapter.toJson(writer, value_.rewardType)
    writer.name("rewardNum")
    intAdapter.toJson(writer, value_.rewardNum)
    writer.name("rewardTime")
    intAdapter.toJson(writer, value_.rewardTime)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("currentDesc")
    stringAdapter.toJson(writer, value_.currentDesc)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
