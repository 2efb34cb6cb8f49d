/*
 * Keeps the buff list of one role and answers the battle logic's questions about it: stacking,
 * expiry, shields, immunities and bans. addBuff merges a repeat of the same buff into the stored
 * entry, then hands the previous entry to role.unEffect and the merged entry to role.effect. Buffs
 * with effect types 1001..1012 record the property change they applied in the buff itself, and
 * unEffect later reverses exactly that record. Most queries scan the list for one id or effect
 * type. Writes replace whole entries with copies, and the allBuffList setter swaps the entire
 * contents.
 */
package com.brirera.core.logic.buff

import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.property.Property
import com.brirera.core.model.role.Role
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * @description 默认角色身上的buff状态
 */
class DefaultBuffCarrier : BuffCarrier {
    /**
     * 内部实际存储的buff列表, 实现状态隔离
     */
    private val innerBuffList = CopyOnWriteArrayList<Buff>()

    /**
     * A repeat is matched by isSameBuff and replaces the stored entry at the same index, so list
     * order and shield order stay put.
     */
    override suspend fun addBuff(battleField: WorkOffice, role: Role, newBuff: Buff) {
        val existingBuff = innerBuffList.find { isSameBuff(it, newBuff) }
        val finalBuff: Buff
        val unEffectBuff: Buff?
        if (existingBuff != null) {
            finalBuff = layeredBuff(existingBuff, newBuff)
            // The old entry keeps the property record its effect stored, so unEffect on it
            // reverses what was applied before.
            innerBuffList[innerBuffList.indexOf(existingBuff)] = finalBuff
            unEffectBuff = existingBuff
        } else {
            // 新增 buff
            innerBuffList.add(newBuff)
            finalBuff = newBuff
            unEffectBuff = null
        }

        // 1. 先 unEffect 旧 buff（如果存在）
        unEffectBuff?.let { role.unEffect(battleField, role, it) }

        // 2. 然后 effect 新状态 buff
        role.effect(battleField, role, finalBuff)
    }

    /**
     * Removes every entry equal to the buff and does not reverse its effect; callers pair this
     * with unEffect.
     */
    override fun removeBuff(battleField: WorkOffice, buff: Buff) {
        innerBuffList.removeAll { it == buff }
    }

    /**
     * Example: old layer 2, max 3, old value 10, new value 5 gives layer 3 and value 15. With old
     * layer 3 and max 3 the layer stays 3 and the value becomes 5.
     */
    private fun layeredBuff(oldBuff: Buff, newBuff: Buff): Buff {
        val oldLayer = oldBuff.buffCurrentLayer
        val newLayer = min((oldBuff.buffCurrentLayer + 1), newBuff.buffMaxLayer)

        return newBuff.copy(
            buffCurrentLayer = newLayer,
            // buffValue会随着层数变化
            buffValue = if (newLayer > oldLayer) {
                oldBuff.buffValue + newBuff.buffValue
            } else {
                // 层数没变，直接使用新的
                newBuff.buffValue
            }
        )
    }

    private fun isSameBuff(oldBuff: Buff, newBuff: Buff): Boolean {
        // Two buffs without a skill count as the same when their ids match.
        return oldBuff.id == newBuff.id && oldBuff.skill?.id == newBuff.skill?.id
    }

    override fun unEffect(field: WorkOffice, buffOwner: Role, buff: Buff) {
        if (buff.effectTypeId in 1001..1012) {
            // This only works if the buff is the same instance that effect received, because
            // effect stored the applied change on it.
            buffOwner.recoverCurrentProperty(buff.buffStoreProperty)
        }
    }

    override suspend fun effect(field: WorkOffice, buffOwner: Role, buff: Buff) {
        if (buff.effectTypeId in 1001..1012) {

            // The change is written into the buff object itself, so later copies carry it.
            buff.buffStoreProperty = Property.getDiffPropertyByBuffId(
                buff.effectTypeId, buff.buffValue
            )
            // 持续效果的话记录本次变化值,然后在 unEffect 中去除效果
            buffOwner.changeCurrentProperty(buff.buffStoreProperty)
        }
    }

    override fun checkBuffCondition(field: WorkOffice, buffOwner: Role) {}

    /**
     * 判断buff是否解除 回合计算
     *
     * @param battleField WorkOffice
     * @param buffOwner Role
     */
    override fun checkBuffContinue(battleField: WorkOffice, buffOwner: Role) {
        // The filter runs on a snapshot copy, so removing entries does not disturb the iteration.
        // A continueMaxTurn of 0 means the buff never expires.
        innerBuffList.toList().filter {
            (it.continueMaxTurn != 0
                    ) && it.reachedMaxTurn(buffOwner.getBuffContinueIncrease(it))
        }.forEach {
            removeBuff(battleField, it)
            unEffect(battleField, buffOwner, it)
        }
        // The turn advances only after expired buffs are dropped, so the expiry check uses the
        // count from before this turn.
        buffOwner.turnPlusOne()
    }

    override var allBuffList: List<Buff>
        get() = innerBuffList
        set(list) {
            // Clearing and then adding lets a reader briefly see an empty list.
            innerBuffList.clear()
            innerBuffList.addAll(list)
        }

    override fun turnPlusOne() {
        // Each entry is copied with its turn count raised by one, and the whole list is replaced
        // through the setter.
        allBuffList =
            innerBuffList.map { it.copy(continueCurrentTurn = it.continueCurrentTurn + 1) }
    }

    override fun singleDamageLimit(): Int {
        return innerBuffList.filter { it.effectTypeId == 2009 }.let {
            if (it.isEmpty()) {
                -1
            } else {
                // When several limits apply, the smallest value wins, rounded. Returns -1 when
                // none apply.
                it.minOf { b -> b.buffValue }.roundToInt()
            }
        }
    }

    override fun cantAddDeBuff(): Boolean {
        return innerBuffList.any { it.effectTypeId == 2006 }
    }

    fun getSumValuePercentById(
        condition: (Buff) -> Boolean,
        base: Int = 0,
        increaseOrDecrease: Int = 1,
        d: Double = 0.0
    ): Double {
        val list = innerBuffList.filter(condition)
        // 没有符合条件的buff时返回默认值
        if (list.isEmpty()) {
            return d
        }
        // Example: base 0, factor 100, buffs valued 1 and 2 give (0 + 300) / 100 = 3.0. The
        // default d is returned only when no buff matches.
        return (base + list
            .map { increaseOrDecrease * it.buffValue }
            .sum()) / 100.0
    }

    override fun clear(field: WorkOffice, buffOwner: Role) {
        innerBuffList.forEach {
            unEffect(field, buffOwner, it)
        }
        innerBuffList.clear()
    }

    override fun clearDebuff(field: WorkOffice, buffOwner: Role): Int {
        val debuffList = innerBuffList.filter { it.buffType == 2 }
        debuffList.forEach {
            removeBuff(field, it)
            unEffect(field, buffOwner, it)
        }
        return debuffList.size
    }

    override fun clearBuff(field: WorkOffice, buffOwner: Role): Int {
        val buffList = innerBuffList.filter { it.buffType == 1 }
        buffList.forEach {
            removeBuff(field, it)
            unEffect(field, buffOwner, it)
        }
        return buffList.size
    }

    override val typeBuffList: List<Buff> get() {
        return innerBuffList.filter { it.buffType == 1 }
    }

    override val typeDebuffList: List<Buff> get() {
        return innerBuffList.filter { it.buffType == 2 }
    }

    override fun clearAnyBuff(field: WorkOffice, buffOwner: Role, buff: Buff) {
        innerBuffList.find { it == buff }?.let {
            removeBuff(field, it)
            unEffect(field, buffOwner, it)
        }
    }

    override fun getBuffLayer(id: Int): Int {
        return innerBuffList.find { it.id == id }?.buffCurrentLayer ?: 0
    }

    override fun isDamageImmune(): Boolean {
        return innerBuffList.any { it.effectTypeId == 2007 }
    }

    override val isReputationImmune: Boolean get() {
        return innerBuffList.any { it.effectTypeId == 2008 }
    }

    override fun hasHolyShield(): Boolean {
        // Multiplying by 100 before dividing by 100 makes this the plain sum of the 2005 shield
        // values, so at least one point is needed.
        return getSumValuePercentById({ it.id == 2005 }, 0, 100) >= 1.0
    }

    override fun reduceHolyShield() {
        // Example: shield total 3 is reduced to 2 through updateShieldById.
        val nowShieldLeft = getSumValuePercentById({ it.id == 2005 }, 0, 100).toInt()
        if (nowShieldLeft > 0) {
            updateShieldById(nowShieldLeft - 1, 2005)
        }
        if (!hasHolyShield()) {
            //神盾没完全破除时保留buff
            innerBuffList.removeAll { it.id == 2005 }
        }
    }

    fun updateShieldById(leftShield: Int, shieldId: Int, isHoly: Boolean = true) {
        val workList = innerBuffList.toMutableList()
        //剩余护盾
        var leftSurplusShield: Int = leftShield
        var find = false
        //从后往前依次保留剩余护盾总量，剩余值落在某个护盾上后截断该护盾，之前同id的护盾移除
        for (index in workList.indices.reversed()) {
            val it = workList[index]
            if (it.id == shieldId) {
                if (find) {
                    workList.remove(it)
                    continue
                }
                //圣盾之外的护盾增加受这个值影响
                val nowShieldBase = if (isHoly) {
                    1.0
                } else {
                    // For non-holy shields the factor is 1 plus the percent sum of id 5037 minus
                    // that of id 5038.
                    1 +
                            getSumValuePercentById({ it.id == 5037 }) -
                            getSumValuePercentById({ it.id == 5038 })
                }
                if (it.buffValue >= leftSurplusShield / nowShieldBase) {
                    workList[index] = it.copy(buffValue = leftSurplusShield / nowShieldBase)
                    find = true
                } else {
                    leftSurplusShield -= (it.buffValue * nowShieldBase).roundToInt()
                }
            }
        }
        allBuffList = workList
    }

    // 禁止所有恶作剧
    override fun isAllPrankForbidden(): Boolean {
        return innerBuffList.any { it.effectTypeId == 3001 }
    }

    override fun isPrankForbidden(index: Int): Boolean {
        if (isAllPrankForbidden()) {
            return true
        }
        // An index of 0 checks 3001 again, and index 2 checks 3003.
        return innerBuffList.any { it.effectTypeId == 3001 + index }
    }

    override val isHealForbidden: Boolean get() {
        return innerBuffList.any { it.id == 3012 }
    }

    override val isReputationForbidden: Boolean get() {
        return innerBuffList.any { it.id == 3013 }
    }

    override val isDrawCardForbidden: Boolean get() {
        return innerBuffList.any { it.id == 3014 }
    }

    override val isAllRuleForbidden: Boolean get() {
        return innerBuffList.any { it.id == 3016 }
    }

    override fun isFirstRuleForbidden(): Int {
        // The layer count of buff 3015 is returned, or 0 when it is absent.
        return innerBuffList.find { it.id == 3015 }?.buffCurrentLayer ?: 0
    }
}
