/*
 * Converts Study objects to and from JSON objects using Moshi. fromJson reads keys in any order
 * through a fixed name table and keeps each value in a nullable local. It builds a Study only
 * after all nine keys have appeared with non-null values. toJson writes the same nine keys in one
 * fixed order. The three delegate adapters for Int, String and List<Int> are built once from the
 * Moshi instance at construction and are used for both reading and writing.
 */
package com.brirera.core.model.talent

/**
 * JsonAdapter for [Study].
 */
class StudyJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<Study>() {

    /**
     * The position of each name here is the branch number selectName returns in fromJson, so
     * reordering these strings requires the same reordering of the when branches.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of(
            "id",
            "name",
            "desc",
            "subjectType",
            "subjectNum",
            "cost",
            "limit",
            "icon",
            "levelRank"
        )

    /**
     * It is requested with "id" as the field label, but the same adapter also serves cost, limit
     * and levelRank.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Serves name, desc and icon.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The element type is boxed Integer because a Java List cannot hold primitive int; this
     * adapter serves both subjectType and subjectNum.
     */
    private val listOfIntAdapter: com.squareup.moshi.JsonAdapter<List<Int>> =
        moshi.adapter(
            com.squareup.moshi.Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(),
            "subjectType"
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"Study"})"

    /**
     * Each local starts as null, so a null left after the loop means the key never appeared. A key
     * that is present with a JSON null fails earlier, inside the loop.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): Study {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var desc: String? = null
        var subjectType: List<Int>? = null
        var subjectNum: List<Int>? = null
        var cost: Int? = null
        var limit: Int? = null
        var icon: String? = null
        var levelRank: Int? = null

        // Duplicate keys are accepted, and a later occurrence overwrites the earlier value.
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, and that case goes to the else
            // branch.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // A JSON null for a non-nullable property throws here instead of being stored;
                    // the same check is repeated for each field.
                    if (id == null) throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) throw com.squareup.moshi.internal.Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    desc = stringAdapter.fromJson(reader)
                    if (desc == null) throw com.squareup.moshi.internal.Util.unexpectedNull("desc", "desc", reader)
                }
                3 -> {
                    subjectType = listOfIntAdapter.fromJson(reader)
                    if (subjectType == null) throw com.squareup.moshi.internal.Util.unexpectedNull("subjectType", "subjectType", reader)
                }
                4 -> {
                    subjectNum = listOfIntAdapter.fromJson(reader)
                    if (subjectNum == null) throw com.squareup.moshi.internal.Util.unexpectedNull("subjectNum", "subjectNum", reader)
                }
                5 -> {
                    cost = intAdapter.fromJson(reader)
                    if (cost == null) throw com.squareup.moshi.internal.Util.unexpectedNull("cost", "cost", reader)
                }
                6 -> {
                    limit = intAdapter.fromJson(reader)
                    if (limit == null) throw com.squareup.moshi.internal.Util.unexpectedNull("limit", "limit", reader)
                }
                7 -> {
                    icon = stringAdapter.fromJson(reader)
                    if (icon == null) throw com.squareup.moshi.internal.Util.unexpectedNull("icon", "icon", reader)
                }
                8 -> {
                    levelRank = intAdapter.fromJson(reader)
                    if (levelRank == null) throw com.squareup.moshi.internal.Util.unexpectedNull("levelRank", "levelRank", reader)
                }
                else -> {
                    // When selectName returns -1, the unknown name is left unread, so it must be
                    // skipped before its value. As a result, unknown keys are ignored rather than
                    // rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // The closing brace is consumed before validation, so an object with absent keys is read
        // completely before the error is raised.
        reader.endObject()

        // These checks run in declaration order, so if several keys are missing the error names
        // the first one; for example, missing both name and cost reports name.
        if (id == null) throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader)
        if (name == null) throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader)
        if (desc == null) throw com.squareup.moshi.internal.Util.missingProperty("desc", "desc", reader)
        if (subjectType == null) throw com.squareup.moshi.internal.Util.missingProperty("subjectType", "subjectType", reader)
        if (subjectNum == null) throw com.squareup.moshi.internal.Util.missingProperty("subjectNum", "subjectNum", reader)
        if (cost == null) throw com.squareup.moshi.internal.Util.missingProperty("cost", "cost", reader)
        if (limit == null) throw com.squareup.moshi.internal.Util.missingProperty("limit", "limit", reader)
        if (icon == null) throw com.squareup.moshi.internal.Util.missingProperty("icon", "icon", reader)
        if (levelRank == null) throw com.squareup.moshi.internal.Util.missingProperty("levelRank", "levelRank", reader)

        // The checks above smart-cast every local to non-null, so the constructor receives plain
        // values.
        return Study(
            id = id,
            name = name,
            desc = desc,
            subjectType = subjectType,
            subjectNum = subjectNum,
            cost = cost,
            limit = limit,
            icon = icon,
            levelRank = levelRank
        )
    }

    /**
     * A null Study throws at once; to write null, the caller must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: Study?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are written every time, in the same order as options, so fromJson can read
        // this output back.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.name("subjectType")
        listOfIntAdapter.toJson(writer, value_.subjectType)
        writer.name("subjectNum")
        listOfIntAdapter.toJson(writer, value_.subjectNum)
        writer.name("cost")
        intAdapter.toJson(writer, value_.cost)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("levelRank")
        intAdapter.toJson(writer, value_.levelRank)
        writer.endObject()
    }
}
