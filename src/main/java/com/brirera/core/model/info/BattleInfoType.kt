/*
 * Categories for BattleInfo entries, each holding a bracketed label string.
 */
package com.brirera.core.model.info

enum class BattleInfoType(val value:String){
    Damage("【伤害】"),
    Heal("【治疗】"),
    TriggerSkill("【技能释放】"),
    GAME("【游戏】")
}
