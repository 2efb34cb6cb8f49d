/*
 * Immutable record of one idle entry's unlock, reward, timing, text and icon fields, which Moshi
 * serializes through a generated adapter.
 */
package com.brirera.core.model.idle

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Idle (
    val id:Int,
    //解锁类型
    val unlockType:Int,
    //解锁类型对应的子数值
    val unlockNum:Int,
    //奖励类型
    val rewardType:Int,
    val rewardNum:Int,
    //每一次奖励时间
    val rewardTime:Int,
    val desc:String,
    val currentDesc:String,
    //图标
    val icon:String
)
