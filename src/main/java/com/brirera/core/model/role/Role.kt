/*
 * Models a game role whose property, identity, skill, buff and battle-power behaviour all forward
 * to component objects passed in or defaulted at construction, so a role can be rebuilt by
 * swapping components. The default roleComposer is built over the same property object that the
 * PropertyHolder calls forward to. Moshi serializes every component except roleComposer and
 * updateId, which are rebuilt from their defaults on reading.
 */
package com.brirera.core.model.role

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.brirera.core.json.MoshiInstance
import com.brirera.core.logic.buff.BuffCarrier
import com.brirera.core.logic.buff.DefaultBuffCarrier
import com.brirera.core.logic.identifier.CompanyIdentifier
import com.brirera.core.logic.identifier.RoleIdentifier
import com.brirera.core.logic.property.DefaultPropertyHolder
import com.brirera.core.logic.property.PropertyHolder
import com.brirera.core.logic.role.BattlePower
import com.brirera.core.logic.role.RoleComposer
import com.brirera.core.logic.skill.DefaultSkillMaster
import com.brirera.core.logic.skill.SkillMaster
import java.io.IOException

/**
 * 对局角色模型，各项能力委托给对应组件
 */
@JsonClass(generateAdapter = true)
data class Role(
    val id: Int = 1,
    val name: String = "你",
    val gameDifficulty: Int = 0,

    // --- 接口委托区 ---

    // 当前属性委托 (资金、声誉)
    val property: PropertyHolder = DefaultPropertyHolder(),

    // 身份委托 (阵营、玩家、Boss 判定)
    val roleIdentifier: RoleIdentifier = CompanyIdentifier(),

    // 技能委托 (已学技能、技能池、触发逻辑)
    val skillMaster: SkillMaster = DefaultSkillMaster(),

    // 属性持有者
    val propertyHolder: PropertyHolder = DefaultPropertyHolder(),

    // Buff委托 (状态修饰器管理、效果计算)
    val buffCarrier: BuffCarrier = DefaultBuffCarrier(),

    // --- 不参与序列化的状态 ---
    // 战斗数值计算 (冷却、治疗率、伤害加成)
    @Json(ignore = true)
    val roleComposer: RoleComposer = RoleComposer(property),

    @Json(ignore = true)
    val updateId: Long = 0L
) : PropertyHolder by property,     // 委托属性操作
    RoleIdentifier by roleIdentifier,       // 委托身份操作
    BuffCarrier by buffCarrier,  // 委托 Buff 操作
    SkillMaster by skillMaster,  // 委托技能操作
    BattlePower by roleComposer {  // 委托战斗数值计算

    // 通过 JSON 序列化往返得到深拷贝
    @Throws(IOException::class)
    fun deepCopy(): Role {
        // The generated adapter writes the serialized components but skips the two ignored fields.
        val json = MoshiInstance.instance.adapter(Role::class.java).toJson(this)
        // On reading, ignored fields take their defaults, so the copy's roleComposer wraps the
        // copy's own property and updateId returns to 0.
        return MoshiInstance.instance.adapter(Role::class.java).fromJson(json)!!
    }

    /**
     * Only CompanyIdentifier roles can die: money 0 with reputation 5, or money 10 with reputation
     * 0, both count as dead.
     */
    val isDeath: Boolean
        get() = roleIdentifier is CompanyIdentifier &&
            (currentProperty.money <= 0L || currentProperty.reputation <= 0)
}
