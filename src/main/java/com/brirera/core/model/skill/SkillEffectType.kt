package com.brirera.core.model.skill

/**
 * Inline class, so where possible it is held as a bare Int.
 */
@JvmInline
value class SkillEffectType(val type:Int)
