/*
 * Converts Skill objects to and from JSON with Moshi, one property at a time. fromJson matches
 * each name in an object to its index in the options table and stores the value in a local
 * variable. Of the 33 properties, 21 are required and checked after the object ends, and 12 may be
 * left out; two bit masks record which of those 12 were read. When the masks show that all 12 were
 * present, Skill's primary constructor is called directly. Otherwise a synthetic default-arguments
 * constructor is found by reflection, cached in constructorRef and given the masks, while toJson
 * writes all properties back in one fixed order.
 */
package com.brirera.core.model.skill

import com.brirera.core.logic.identifier.RoleIdentifier
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.damage.DamageResult
import com.brirera.core.model.heal.HealResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each per-type adapter is looked up once from the given Moshi when this adapter is built, and
 * later reads and writes reuse it. Building therefore fails if Moshi cannot supply an adapter for
 * one of the nested types.
 */
class SkillJsonAdapter(moshi: Moshi) : JsonAdapter<Skill>() {
    /**
     * A name's position in this list is the index that selectName returns, and fromJson matches
     * each index to one branch. The names also follow the order of Skill's constructor parameters,
     * so an optional property's index equals its default-mask bit: grave is 21, and
     * ownerIdentifier is 32, which is bit 0 of the second mask. Inserting or reordering a name
     * means renumbering the branches and masks too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "skillType", "cardType", "mainId", "level", "name", "desc", "triggerType", "rate",
            "activeCondition", "activeConditionNum", "conditionLogic", "effectType", "subType",
            "target", "effectNum", "effectReference", "buffContinue", "buffLayer", "priority",
            "special", "grave", "coolDown", "icon", "auto", "enhancementOneGame",
            "enhancementOneTime", "graveCount", "currentCoolDown", "damageResult", "healResult",
            "buffInfo", "ownerIdentifier")

    /**
     * This adapter is shared by every Int property. The name argument only labels Moshi's lookup
     * errors and does not bind the adapter to the id field.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "rate")

    /**
     * Int::class.javaObjectType gives java.lang.Integer, because a type argument of List must be a
     * boxed class; the same holds for the Double list below.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Int::class.javaObjectType), emptySet(), "activeCondition")

    private val listOfSkillEffectTypeAdapter: JsonAdapter<List<SkillEffectType>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            SkillEffectType::class.java), emptySet(), "effectType")

    private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
            emptySet(), "effectNum")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "effectReference")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "auto")

    private val listOfSkillEnhancementAdapter: JsonAdapter<List<SkillEnhancement>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SkillEnhancement::class.java),
            emptySet(), "enhancementOneGame")

    @Volatile
    private var constructorRef: Constructor<Skill>? = null

    /**
     * These three nullable adapters are the only ones whose null result fromJson accepts instead
     * of throwing.
     */
    private val nullableDamageResultAdapter: JsonAdapter<DamageResult?> =
            moshi.adapter(DamageResult::class.java, emptySet(), "damageResult")

    private val nullableHealResultAdapter: JsonAdapter<HealResult?> =
            moshi.adapter(HealResult::class.java, emptySet(), "healResult")

    private val nullableBuffAdapter: JsonAdapter<Buff?> = moshi.adapter(Buff::class.java,
            emptySet(), "buffInfo")

    private val roleIdentifierAdapter: JsonAdapter<RoleIdentifier> =
            moshi.adapter(RoleIdentifier::class.java, emptySet(), "ownerIdentifier")

    /**
     * The capacity 27 is the exact length of the built text, GeneratedJsonAdapter(Skill).
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Skill").append(')')
    }

    /**
     * Reads one JSON object. Values go into locals and construction waits until the object is
     * closed, so properties may arrive in any order. A repeated name overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): Skill {
        // Required properties start as null so that absence can be detected after the loop; null
        // here means not seen.
        var id: Int? = null
        var skillType: Int? = null
        var cardType: Int? = null
        var mainId: Int? = null
        var level: Int? = null
        var name: String? = null
        var desc: String? = null
        var triggerType: Int? = null
        var rate: Double? = null
        var activeCondition: List<Int>? = null
        var activeConditionNum: List<Int>? = null
        var conditionLogic: Int? = null
        var effectType: List<SkillEffectType>? = null
        var subType: List<Int>? = null
        var target: List<Int>? = null
        var effectNum: List<Double>? = null
        var effectReference: List<String>? = null
        var buffContinue: Int? = null
        var buffLayer: Int? = null
        var priority: Int? = null
        var special: Int? = null
        // Optional properties start at placeholder values of zero, false or null. A placeholder
        // reaches the constructor as a real value only when its mask bit has been cleared;
        // otherwise the constructor's default handling takes over.
        var grave: Int = 0
        var coolDown: Int = 0
        var icon: String? = null
        var auto: Boolean = false
        var enhancementOneGame: List<SkillEnhancement>? = null
        var enhancementOneTime: List<SkillEnhancement>? = null
        var graveCount: Int = 0
        var currentCoolDown: Int = 0
        var damageResult: DamageResult? = null
        var healResult: HealResult? = null
        var buffInfo: Buff? = null
        var ownerIdentifier: RoleIdentifier? = null
        // Both masks start with every bit set, which marks every parameter as defaulted, and
        // reading an optional property clears the bit at its parameter index. Bits 0 to 20 are
        // never cleared, but they belong to required parameters, which always receive the passed
        // value.
        var mask0 = -1
        var mask1 = -1
        // Throws if the next token is not the start of an object, for example a JSON array or a
        // bare null.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 for a name that is not in the
            // list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields in the JSON do
                    // not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a non-nullable property throws at once, naming the
                // property. An absent property is reported only after the object ends.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> skillType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skillType", "skillType", reader)
                2 -> cardType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardType", "cardType", reader)
                3 -> mainId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mainId", "mainId", reader)
                4 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
                5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                6 -> desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc", reader)
                7 -> triggerType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggerType", "triggerType", reader)
                8 -> rate = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rate", "rate", reader)
                9 -> activeCondition = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeCondition", "activeCondition", reader)
                10 -> activeConditionNum = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeConditionNum", "activeConditionNum", reader)
                11 -> conditionLogic = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conditionLogic", "conditionLogic", reader)
                12 -> effectType = listOfSkillEffectTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("effectType", "effectType", reader)
                13 -> subType = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subType", "subType", reader)
                14 -> target = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target", "target", reader)
                15 -> effectNum = listOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("effectNum", "effectNum", reader)
                16 -> effectReference = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("effectReference", "effectReference", reader)
                17 -> buffContinue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buffContinue", "buffContinue", reader)
                18 -> buffLayer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buffLayer", "buffLayer", reader)
                19 -> priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority", "priority", reader)
                20 -> special = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("special", "special", reader)
                21 -> {
                    grave = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grave", "grave", reader)
                    // 0xffdfffff is all ones except bit 21, which is grave's parameter index. Each
                    // later branch clears the next bit, up to bit 31 for buffInfo.
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    coolDown = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coolDown", "coolDown", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    auto = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("auto", "auto", reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    enhancementOneGame = listOfSkillEnhancementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enhancementOneGame", "enhancementOneGame", reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    enhancementOneTime = listOfSkillEnhancementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enhancementOneTime", "enhancementOneTime", reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    graveCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("graveCount", "graveCount", reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    currentCoolDown = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentCoolDown", "currentCoolDown", reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    // A JSON null is stored here and still clears the bit, so an explicit null is
                    // passed to the constructor as the value. An absent field leaves the bit set
                    // for default handling.
                    damageResult = nullableDamageResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    healResult = nullableHealResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    buffInfo = nullableBuffAdapter.fromJson(reader)
                    // Bit 31 is the sign bit, so 0x7fffffff already fits in an Int and needs no
                    // conversion.
                    mask0 = mask0 and 0x7fffffff
                }
                32 -> {
                    ownerIdentifier = roleIdentifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerIdentifier", "ownerIdentifier", reader)
                    // ownerIdentifier is parameter 32, one past the 32 bits of mask0, so it is
                    // tracked as bit 0 of mask1; 0xfffffffe clears only that bit.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                else -> {}
            }
        }
        // The closing brace is consumed before any construction, so the reader is left after this
        // object even when a missing required property then throws.
        reader.endObject()
        // Every property with a default was present, so the primary constructor can be used directly.
        if (mask0 == 0x1fffff && mask1 == 0xfffffffe.toInt()) {
            // Example: with grave through ownerIdentifier all present, mask0 is 0x1fffff, with
            // only bits 0 to 20 set, and mask1 is 0xfffffffe. The !! on icon, on both enhancement
            // lists and on ownerIdentifier cannot fail, because each of their bits is cleared only
            // after a non-null value has been assigned.
            return Skill(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                skillType = skillType ?: throw Util.missingProperty("skillType", "skillType",
                        reader),
                cardType = cardType ?: throw Util.missingProperty("cardType", "cardType", reader),
                mainId = mainId ?: throw Util.missingProperty("mainId", "mainId", reader),
                level = level ?: throw Util.missingProperty("level", "level", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
                triggerType = triggerType ?: throw Util.missingProperty("triggerType", "triggerType",
                        reader),
                rate = rate ?: throw Util.missingProperty("rate", "rate", reader),
                activeCondition = activeCondition ?: throw Util.missingProperty("activeCondition",
                        "activeCondition", reader),
                activeConditionNum = activeConditionNum ?: throw
                        Util.missingProperty("activeConditionNum", "activeConditionNum", reader),
                conditionLogic = conditionLogic ?: throw Util.missingProperty("conditionLogic",
                        "conditionLogic", reader),
                effectType = effectType ?: throw Util.missingProperty("effectType", "effectType",
                        reader),
                subType = subType ?: throw Util.missingProperty("subType", "subType", reader),
                target = target ?: throw Util.missingProperty("target", "target", reader),
                effectNum = effectNum ?: throw Util.missingProperty("effectNum", "effectNum",
                        reader),
                effectReference = effectReference ?: throw
                        Util.missingProperty("effectReference", "effectReference", reader),
                buffContinue = buffContinue ?: throw Util.missingProperty("buffContinue",
                        "buffContinue", reader),
                buffLayer = buffLayer ?: throw Util.missingProperty("buffLayer", "buffLayer",
                        reader),
                priority = priority ?: throw Util.missingProperty("priority", "priority", reader),
                special = special ?: throw Util.missingProperty("special", "special", reader),
                grave = grave,
                coolDown = coolDown,
                icon = icon!!,
                auto = auto,
                enhancementOneGame = enhancementOneGame!!,
                enhancementOneTime = enhancementOneTime!!,
                graveCount = graveCount,
                currentCoolDown = currentCoolDown,
                damageResult = damageResult,
                healResult = healResult,
                buffInfo = buffInfo,
                ownerIdentifier = ownerIdentifier!!
            )
        }
        // This path runs when at least one optional property was absent; for example, JSON without
        // icon leaves bit 23 set, making mask0 0x9fffff. The signature lists the 33 property types
        // in constructor order, then the two Int masks and the marker type. Int, Double and
        // Boolean must be given as primitive types, or the lookup does not find the constructor.
        val localConstructorRef = constructorRef
                ?: Skill::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType ,
                        Int::class.javaPrimitiveType , Int::class.javaPrimitiveType ,
                        Int::class.javaPrimitiveType , Int::class.javaPrimitiveType ,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType ,
                        Double::class.javaPrimitiveType , List::class.java, List::class.java,
                        Int::class.javaPrimitiveType , List::class.java, List::class.java,
                        List::class.java, List::class.java, List::class.java,
                        Int::class.javaPrimitiveType , Int::class.javaPrimitiveType ,
                        Int::class.javaPrimitiveType , Int::class.javaPrimitiveType ,
                        Int::class.javaPrimitiveType , Int::class.javaPrimitiveType ,
                        String::class.java, Boolean::class.javaPrimitiveType , List::class.java,
                        List::class.java, Int::class.javaPrimitiveType , Int::class.javaPrimitiveType ,
                        DamageResult::class.java, HealResult::class.java, Buff::class.java,
                        RoleIdentifier::class.java, Int::class.javaPrimitiveType ,
                        Int::class.javaPrimitiveType , Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // The constructor is cached so that the reflective lookup happens once per adapter
            // instance rather than on every read.
            constructorRef = it
        }
        // Required properties are still checked here, so a missing one throws before the
        // constructor runs. Reflection unboxes the boxed locals into the primitive parameters. The
        // two masks tell the constructor which optional parameters to take from defaults, and the
        // trailing null fills the marker parameter.
        return localConstructorRef.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            skillType ?: throw Util.missingProperty("skillType", "skillType", reader),
            cardType ?: throw Util.missingProperty("cardType", "cardType", reader),
            mainId ?: throw Util.missingProperty("mainId", "mainId", reader),
            level ?: throw Util.missingProperty("level", "level", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            desc ?: throw Util.missingProperty("desc", "desc", reader),
            triggerType ?: throw Util.missingProperty("triggerType", "triggerType", reader),
            rate ?: throw Util.missingProperty("rate", "rate", reader),
            activeCondition ?: throw Util.missingProperty("activeCondition", "activeCondition",
                    reader),
            activeConditionNum ?: throw
                    Util.missingProperty("activeConditionNum", "activeConditionNum", reader),
            conditionLogic ?: throw Util.missingProperty("conditionLogic", "conditionLogic",
                    reader),
            effectType ?: throw Util.missingProperty("effectType", "effectType", reader),
            subType ?: throw Util.missingProperty("subType", "subType", reader),
            target ?: throw Util.missingProperty("target", "target", reader),
            effectNum ?: throw Util.missingProperty("effectNum", "effectNum", reader),
            effectReference ?: throw
                    Util.missingProperty("effectReference", "effectReference", reader),
            buffContinue ?: throw Util.missingProperty("buffContinue", "buffContinue", reader),
            buffLayer ?: throw Util.missingProperty("buffLayer", "buffLayer", reader),
            priority ?: throw Util.missingProperty("priority", "priority", reader),
            special ?: throw Util.missingProperty("special", "special", reader),
            grave,
            coolDown,
            icon,
            auto,
            enhancementOneGame,
            enhancementOneTime,
            graveCount,
            currentCoolDown,
            damageResult,
            healResult,
            buffInfo,
            ownerIdentifier,
            mask0,
            mask1,
            null
        )
    }

    /**
     * Writes every property as one JSON object in the order of options; unlike fromJson, it never
     * omits an optional property.
     */
    override fun toJson(writer: JsonWriter, value_: Skill?) {
        // A null Skill is rejected here; wrapping the adapter with nullSafe handles null before
        // this method is reached.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("skillType")
        intAdapter.toJson(writer, value_.skillType)
        writer.name("cardType")
        intAdapter.toJson(writer, value_.cardType)
        writer.name("mainId")
        intAdapter.toJson(writer, value_.mainId)
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.name("triggerType")
        intAdapter.toJson(writer, value_.triggerType)
        writer.name("rate")
        doubleAdapter.toJson(writer, value_.rate)
        writer.name("activeCondition")
        listOfIntAdapter.toJson(writer, value_.activeCondition)
        writer.name("activeConditionNum")
        listOfIntAdapter.toJson(writer, value_.activeConditionNum)
        writer.name("conditionLogic")
        intAdapter.toJson(writer, value_.conditionLogic)
        writer.name("effectType")
        listOfSkillEffectTypeAdapter.toJson(writer, value_.effectType)
        writer.name("subType")
        listOfIntAdapter.toJson(writer, value_.subType)
        writer.name("target")
        listOfIntAdapter.toJson(writer, value_.target)
        writer.name("effectNum")
        listOfDoubleAdapter.toJson(writer, value_.effectNum)
        writer.name("effectReference")
        listOfStringAdapter.toJson(writer, value_.effectReference)
        writer.name("buffContinue")
        intAdapter.toJson(writer, value_.buffContinue)
        writer.name("buffLayer")
        intAdapter.toJson(writer, value_.buffLayer)
        writer.name("priority")
        intAdapter.toJson(writer, value_.priority)
        writer.name("special")
        intAdapter.toJson(writer, value_.special)
        writer.name("grave")
        intAdapter.toJson(writer, value_.grave)
        writer.name("coolDown")
        intAdapter.toJson(writer, value_.coolDown)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("auto")
        booleanAdapter.toJson(writer, value_.auto)
        writer.name("enhancementOneGame")
        listOfSkillEnhancementAdapter.toJson(writer, value_.enhancementOneGame)
        writer.name("enhancementOneTime")
        listOfSkillEnhancementAdapter.toJson(writer, value_.enhancementOneTime)
        writer.name("graveCount")
        intAdapter.toJson(writer, value_.graveCount)
        writer.name("currentCoolDown")
        intAdapter.toJson(writer, value_.currentCoolDown)
        // These three values may be null, in which case the nullable adapters write a JSON null.
        // Whether the name is kept for a null depends on the writer's serializeNulls setting.
        writer.name("damageResult")
        nullableDamageResultAdapter.toJson(writer, value_.damageResult)
        writer.name("healResult")
        nullableHealResultAdapter.toJson(writer, value_.healResult)
        writer.name("buffInfo")
        nullableBuffAdapter.toJson(writer, value_.buffInfo)
        writer.name("ownerIdentifier")
        roleIdentifierAdapter.toJson(writer, value_.ownerIdentifier)
        // Closes the object opened at the start. If a nested adapter throws before this point, the
        // writer is left in the middle of the object.
        writer.endObject()
    }
}
