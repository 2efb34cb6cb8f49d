/*
 * Declares what a buff holder must provide: a replaceable list of all buffs with separate buff and
 * debuff views, ways to add, remove and clear buffs against a WorkOffice and owning Role, layer
 * lookup by id, per-turn upkeep, and flag queries for immunity, shields, damage caps and forbidden
 * actions. Only signatures are declared, so all behavior comes from implementers.
 */
package com.brirera.core.logic.buff

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.role.Role

interface BuffCarrier {
    /**
     * A var, so callers may swap in a whole new list, while the two filtered lists below are
     * read-only.
     */
    var allBuffList: List<Buff>
    val typeBuffList: List<Buff>
    val typeDebuffList: List<Buff>
    fun clear(field: WorkOffice, buffOwner: Role)
    fun clearAnyBuff(field: WorkOffice,buffOwner: Role, buff: Buff)
    fun clearBuff(field: WorkOffice, buffOwner: Role): Int
    fun clearDebuff(field: WorkOffice,buffOwner: Role): Int
    /**
     * addBuff and effect are suspend functions, so they must be called from a coroutine, unlike
     * removeBuff and unEffect.
     */
    suspend fun addBuff(battleField: WorkOffice, role: Role, newBuff: Buff)
    fun removeBuff(battleField: WorkOffice, buff: Buff)
    fun getBuffLayer(id: Int): Int
    fun checkBuffCondition(field: WorkOffice, buffOwner: Role)
    //判断是否免疫伤害 （顾名思义
    fun isDamageImmune(): Boolean
    //判断是否有圣盾
    fun hasHolyShield(): Boolean
    //减少圣盾
    fun reduceHolyShield()
    //判断伤害上限
    fun singleDamageLimit(): Int
    //判断一次规定是否被禁止
    fun isFirstRuleForbidden(): Int
    //判断所有规定是否禁止
    val isAllRuleForbidden: Boolean
    //判断恶搞是否被禁止
    fun isPrankForbidden(index: Int): Boolean
    //判断所有恶搞是否被禁止
    fun isAllPrankForbidden(): Boolean
    // 判断是否免疫声望变化
    val isReputationImmune: Boolean
    //判断是否禁止恢复卡要
    val isReputationForbidden: Boolean
    //判断是否禁止治疗
    val isHealForbidden: Boolean
    //判断是否禁止抽人
    val isDrawCardForbidden: Boolean
    //判断是否无法遭受debuff
    fun cantAddDeBuff(): Boolean
    //判断buff是否消失
    fun checkBuffContinue(battleField: WorkOffice, buffOwner: Role)
    //回合数加1
    fun turnPlusOne()
    //指定debuff 在指定角色身上执行debuff生效 技能 之类的
    suspend fun effect(field: WorkOffice,buffOwner: Role,buff: Buff)
    //解除指定debuff 在指定角色身上执行解除debuff生效 技能 之类的
    fun unEffect(field: WorkOffice,buffOwner: Role,buff: Buff)
}
