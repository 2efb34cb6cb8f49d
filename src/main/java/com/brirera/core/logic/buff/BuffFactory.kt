/*
 * Makes Buff objects for skills and scales percent-based buff values by a field reference.
 */
package com.brirera.core.logic.buff

import com.brirera.core.GameCore
import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.skill.getReference
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.skill.Skill

/**
 * genBuffValue scales effectNum by a percent reference, e.g. 20.0 with reference 50 gives 10.0.
 */
object BuffFactory {
    suspend fun create(skill:Skill, index:Int, field: WorkOffice): Buff {
        // Looks up the template buff whose id sits at skill.subType[index], then has it fill in
        // its values from the field and skill, so index must be in range.
        return GameCore.instance.getBuffById(skill.subType[index]).setValue(field,skill, index)
    }

    //生成数值是减免/增加百分比的buff的值
    suspend fun genBuffValue(field: WorkOffice, reference: String, effectNum: Double)
    = effectNum * getReference(reference, field)/100
}
