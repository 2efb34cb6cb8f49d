/*
 * Wraps an effect code, but each value below unwraps it to a plain Int from 1 to 5.
 */
@file:JvmName("SkillEffectTypeKt")

package com.brirera.core.model.skill

@JvmInline
value class SkillEffectType(val type:Int)

val directDamage = SkillEffectType(1).type
val directHeal = SkillEffectType(2).type
val normalBuff = SkillEffectType(3).type
val specialEffect = SkillEffectType(4).type
val enhancementSkill = SkillEffectType(5).type
