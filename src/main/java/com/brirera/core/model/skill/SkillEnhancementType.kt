/*
 * Wraps an enhancement type number; match pairs main id 101 with type 11.
 */
package com.brirera.core.model.skill

@JvmInline
value class SkillEnhancementType(val type: Int) {

    // 判断技能强化id与主技能id相对应
    /**
     * mainId 主技能id
     */
    fun match(mainId: Int): Boolean {
        return mainId - 100 == type - 10
    }
}
