/*
 * Reads and writes TcgCardType as a flat JSON object with six fields, passing each value to
 * Moshi's built-in Int, String, Double and Long adapters. fromJson gathers fields into nullable
 * locals in whatever order they arrive, skips unknown keys, and builds the object only after the
 * closing brace. A field that is absent or an explicit JSON null fails with an exception naming
 * that field. toJson writes the fields in a fixed order and throws on a null value, so nullable
 * use needs nullSafe().
 */
package com.brirera.core.model.tcg

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// ─── TcgCardType（Moshi 适配器）───────────────────────────────────────────
class TcgCardTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TcgCardType>() {

    /**
     * Key order here fixes the indices selectName returns, which the when branches in fromJson
     * rely on; reordering one without the other assigns values to the wrong fields.
     */
    private val options = JsonReader.Options.of("id", "name", "total", "rate", "price", "sellPrice")
    /**
     * This one Int adapter serves id, total and price.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    private val doubleAdapter =
        moshi.adapter<Double>(Double::class.java, emptySet(), "rate")
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "sellPrice")

    override fun fromJson(reader: JsonReader): TcgCardType {
        var id: Int? = null
        var name: String? = null
        var total: Int? = null
        var rate: Double? = null
        var price: Int? = null
        var sellPrice: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and a JSON null throws at once
                // rather than counting as absent.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> total = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("total", "total", reader)
                3 -> rate = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rate", "rate", reader)
                4 -> price = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("price", "price", reader)
                5 -> sellPrice = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sellPrice", "sellPrice", reader)
                -1 -> {
                    // Both name and value must be consumed so the reader stays aligned, e.g.
                    // {"id":1,"extra":[2]} keeps only id.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing fields are caught here, after endObject, in argument order; e.g. {"id":1} fails
        // on name first.
        return TcgCardType(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            rate = rate ?: throw Util.missingProperty("rate", "rate", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            sellPrice = sellPrice ?: throw Util.missingProperty("sellPrice", "sellPrice", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TcgCardType?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("rate")
        doubleAdapter.toJson(writer, value_.rate)
        writer.name("price")
        intAdapter.toJson(writer, value_.price)
        writer.name("sellPrice")
        longAdapter.toJson(writer, value_.sellPrice)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"TcgCardType"})"
}
