/*
 * Immutable bundle of money, reputation and combat stats; the operators combine two values field
 * by field, the increase methods add one tick from the speed fields, and the companion builds a
 * one-field diff from a buff id.
 */
package com.brirera.core.model.property

import kotlin.math.max
import kotlin.math.roundToLong

data class Property(
    val money:Long=0,
    val reputation:Int=0,
    val moneySpeed:Long=0, // 赚钱速度
    val reputationSpeed:Int=0, // 赚名速度
    val fatalRate:Double=0.0, // 暴击率
    val cardRate:Double=0.0, // 检定率
    val coolDown:Int=0, // 攻击速度
) {
    /**
     * Sums all seven fields pairwise into a new copy without clamping.
     */
    operator fun plus(diffProperty: Property):Property{
        return copy(
            money=money+diffProperty.money,
            reputation=reputation+diffProperty.reputation,
            moneySpeed=moneySpeed+diffProperty.moneySpeed,
            reputationSpeed = reputationSpeed+diffProperty.reputationSpeed,
            fatalRate = fatalRate+diffProperty.fatalRate,
            cardRate = cardRate+diffProperty.cardRate,
            coolDown = coolDown+diffProperty.coolDown)
    }
    /**
     * Field-wise inverse of plus, so adding then subtracting one diff restores the integer fields.
     */
    operator fun minus(diffProperty: Property):Property{
        return copy(
            money=money-diffProperty.money,
            reputation=reputation-diffProperty.reputation,
            moneySpeed=moneySpeed-diffProperty.moneySpeed,
            reputationSpeed = reputationSpeed-diffProperty.reputationSpeed,
            fatalRate = fatalRate-diffProperty.fatalRate,
            cardRate = cardRate-diffProperty.cardRate,
            coolDown = coolDown-diffProperty.coolDown)
    }
    /**
     * Money 5 with moneySpeed -8 gives -3, or 0 when canNegative is false.
     */
    fun increaseOneUnitMoney(canNegative:Boolean=true): Property {
        val tempProperty=this+Property(money = moneySpeed)
        return if(canNegative) tempProperty
        else tempProperty.copy(money = max(0L,tempProperty.money))
    }
    fun increaseOneUnitReputation(): Property {
        // Negative reputationSpeed counts as 0, so reputation never falls here.
        return this + Property(reputation = reputationSpeed.let { if(it>0)it else 0 })
    }

    companion object{
        fun getDiffPropertyByBuffId(buffId:Int,diffDouble:Double):Property{
            // Whole-number fields use the rounded value, rates the raw one: 2.6 gives moneySpeed 3
            // for 1001 but cardRate 2.6 for 1007.
            val diffLong=diffDouble.roundToLong()
            // Each field has an id pair, odd adding and even subtracting; unknown ids give an
            // all-zero Property.
            return when(buffId){
                1001->Property(moneySpeed=diffLong)
                1002->Property(moneySpeed=-diffLong)
                1003->Property(reputationSpeed=diffLong.toInt())
                1004->Property(reputationSpeed=-diffLong.toInt())
                1005->Property(money=diffLong)
                1006->Property(money=-diffLong)
                1007->Property(cardRate=diffDouble)
                1008->Property(cardRate=-diffDouble)
                1009->Property(coolDown=diffLong.toInt())
                1010->Property(coolDown=-diffLong.toInt())
                1011->Property(fatalRate=diffDouble)
                1012->Property(fatalRate=-diffDouble)
                else->Property()
            }
        }
    }
}
