/*
 * Converts `Talent` objects to and from JSON objects with Moshi, using one delegate adapter each
 * for ints, strings and int lists. `fromJson` walks the object's keys in any order and stores each
 * matched value in a nullable local. It skips unknown keys and builds the `Talent` only after the
 * closing brace. An explicit JSON null fails as soon as it is read, while an absent key fails when
 * the constructor arguments are checked. `toJson` writes all ten keys in the same fixed order.
 */
package com.brirera.core.model.talent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TalentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Talent>() {
  /**
   * The position of each name here is the index that `selectName` returns, so reordering names
   * means renumbering the `when` branches in `fromJson`.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "mainId", "name",
      "subjectType", "subjectNum", "level", "levelLimit", "talentSkill", "cost", "icon")

  /**
   * Shared by all six Int properties, and "id" is only the name passed to the lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * `javaObjectType` gives boxed Integer elements, matching the generic `List<Int>` type.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Int::class.javaObjectType), emptySet(), "subjectType")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Talent").append(')') }

  override fun fromJson(reader: JsonReader): Talent {
    // Each local stays null until its key is read, which separates an absent key from a present
    // one.
    var id: Int? = null
    var mainId: Int? = null
    var name: String? = null
    var subjectType: List<Int>? = null
    var subjectNum: List<Int>? = null
    var level: Int? = null
    var levelLimit: Int? = null
    var talentSkill: Int? = null
    var cost: Int? = null
    var icon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // `selectName` returns -1 for any name not in `options`.
      when (reader.selectName(options)) {
        0 -> {
            // If a key repeats, the later value overwrites the earlier one; `{"id":null}` throws
            // here rather than at construction.
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            mainId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mainId", "mainId",
                reader)
        }
        2 -> {
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
        }
        3 -> {
            subjectType = listOfIntAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("subjectType", "subjectType", reader)
        }
        4 -> {
            subjectNum = listOfIntAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("subjectNum", "subjectNum", reader)
        }
        5 -> {
            level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
        }
        6 -> {
            levelLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("levelLimit",
                "levelLimit", reader)
        }
        7 -> {
            talentSkill = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("talentSkill",
                "talentSkill", reader)
        }
        8 -> {
            cost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
        }
        9 -> {
            icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown value is skipped whole, including any nested object or array, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // The missing-property checks run only after the whole object has been consumed.
    reader.endObject()
    // Arguments are checked in this order, so `{"id":1}` reports "mainId" as the first missing
    // property.
    return Talent(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        mainId = mainId ?: throw Util.missingProperty("mainId", "mainId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        subjectType = subjectType ?: throw Util.missingProperty("subjectType", "subjectType",
            reader),
        subjectNum = subjectNum ?: throw Util.missingProperty("subjectNum", "subjectNum",
            reader),
        level = level ?: throw Util.missingProperty("level", "level", reader),
        levelLimit = levelLimit ?: throw Util.missingProperty("levelLimit", "levelLimit", reader),
        talentSkill = talentSkill ?: throw Util.missingProperty("talentSkill", "talentSkill",
            reader),
        cost = cost ?: throw Util.missingProperty("cost", "cost", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Talent?) {
    // Null is refused here, and callers that must write null wrap this adapter with `nullSafe()`.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is always written, including empty lists, so output round-trips through
    // `fromJson` without missing-property errors.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("mainId")
    intAdapter.toJson(writer, value_.mainId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("subjectType")
    listOfIntAdapter.toJson(writer, value_.subjectType)
    writer.name("subjectNum")
    listOfIntAdapter.toJson(writer, value_.subjectNum)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("levelLimit")
    intAdapter.toJson(writer, value_.levelLimit)
    writer.name("talentSkill")
    intAdapter.toJson(writer, value_.talentSkill)
    writer.name("cost")
    intAdapter.toJson(writer, value_.cost)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
