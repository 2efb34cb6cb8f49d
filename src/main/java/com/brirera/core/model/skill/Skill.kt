/*
 * Defines a game skill as a record loaded from JSON, and runs its effects against a WorkOffice
 * battle. Effect data is spread across parallel lists: effectType, subType, target, effectNum and
 * effectReference all share one effect index. doEffect walks the indices given by special() and
 * sends each one, by effect type, to a damage, heal, buff, special-effect or enhancement handler.
 * Each handler runs on the owner's current copy of the skill. Enhancements rebuild GameCore's
 * prank list with copy() and store it back through setPranks. Some special effects wait with
 * delay() and then draw cards or cast prank skills, skipping the action once the game is over.
 */
package com.brirera.core.model.skill

import com.brirera.core.GameCore
import com.brirera.core.cardRuleEffectPauseTime
import com.brirera.core.gameCoreDispatcher
import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.buff.BuffFactory
import com.brirera.core.logic.damage.consumer.DamageConsumerFactory
import com.brirera.core.logic.damage.processor.DamageProcessorFactory
import com.brirera.core.logic.identifier.NoneRoleIdentifier
import com.brirera.core.logic.identifier.RoleIdentifier
import com.brirera.core.logic.info.addBuffInfo
import com.brirera.core.logic.info.addSkillCastInfo
import com.brirera.core.logic.skill.getReference
import com.brirera.core.logic.skill.getTargets
import com.brirera.core.logic.skill.isCard
import com.brirera.core.logic.skill.special
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.damage.DamageResult
import com.brirera.core.model.damage.DamageStatus
import com.brirera.core.model.damage.DamageType
import com.brirera.core.model.heal.HealResult
import com.brirera.core.model.property.Property
import com.brirera.core.model.role.Role
import com.brirera.core.util.RANDOM
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Moshi generates the JSON adapter for this class, so properties that have defaults may be left
 * out of the JSON.
 */
@JsonClass(generateAdapter = true)
data class Skill(
    val id: Int,
    val skillType: Int,
    val cardType: Int,
    val mainId: Int,
    val level: Int,
    val name: String,
    val desc: String,
    val triggerType: Int,
    //触发概率
    val rate: Double,
    //使用技能的条件
    val activeCondition: List<Int>,
    val activeConditionNum: List<Int>,
    val conditionLogic: Int,
    //@see SkillEffectType
    val effectType: List<SkillEffectType>,
    //根据不同类型效果有不同的意义
    val subType: List<Int>,
    //目标
    val target: List<Int>,
    //技能数值
    val effectNum: List<Double>,
    //技能数值倍率的参照属性
    val effectReference: List<String>,
    //技能附加buff的持续次数
    val buffContinue: Int,
    //buff可叠加的层数
    val buffLayer: Int,
    //优先度
    val priority: Int,
    //特殊效果
    val special: Int,
    //墓地
    val grave: Int = 0,
    //冷却
    val coolDown: Int = 0,
    val icon: String = "",
    //是否自动
    val auto: Boolean = false,

    val enhancementOneGame: List<SkillEnhancement> = emptyList(),
    val enhancementOneTime: List<SkillEnhancement> = emptyList(),
    val graveCount: Int = 0,
    val currentCoolDown: Int = 999999,
    val damageResult: DamageResult? = null,
    val healResult: HealResult? = null,
    val buffInfo: Buff? = null,
    val ownerIdentifier: RoleIdentifier = NoneRoleIdentifier
) {
    /*
     * effectNum[index] 按参照属性的百分比换算出的数值
     */
    private suspend fun getNum(index: Int, office: WorkOffice): Double {
        // The reference value scales effectNum as a percentage; for example, effectNum 150 with a
        // reference value of 200 gives 150 * 200 / 100 = 300.0.
        val value = getReference(effectReference[index], office)
        return (effectNum[index] * value / 100)
    }

    /**
     * Each target gets its own processor, built for the damage type, source, target, this skill,
     * amount and status; the consumer then applies the processed result in the office.
     */
    private suspend fun doDamage(
        skillOwner: Role,
        targets: List<Role>,
        office: WorkOffice,
        damage: Int,
        damageType: DamageType,
        damageStatus: DamageStatus = DamageStatus()
    ): List<DamageResult> {
        // The results follow target order with one per target, so an empty target list gives an
        // empty list.
        return targets.map { target ->
            val processor = DamageProcessorFactory.getDamageProcessor(damageType, skillOwner, target, this, damage, damageStatus)
            val consumer = DamageConsumerFactory.getDamageConsumer(damageType)
            // The processor's output feeds straight into the consumer, and the consumer's
            // DamageResult becomes this target's list entry.
            return@map processor.process().let { consumer.consumeDamage(office, it, skillOwner, target) }
        }
    }

    /**
     * Every target is healed by the same amount through the office, and nothing is returned.
     */
    private suspend fun doHeal(skillOwner: Role, targets: List<Role>, office: WorkOffice, heal: Long) {
        for (target in targets) {
            office.healTarget(skillOwner, target, heal, this)
        }
    }

    /**
     * 依次执行技能的各个效果，返回从施放者刷新后的技能
     */
    suspend fun doEffect(battleField: WorkOffice, skillOwner: Role): Skill {
        // Card skills are not recorded as cast skills.
        if (!isCard()) {
            battleField.saveCastSkills(skillOwner, this)
        }
        // Each directDamage entry overwrites this flag, so the value sent to onSkillCasted comes
        // from the last damage effect run.
        var isFatal = false
        // The values from special() are used as effect indices in the order they come; an effect
        // type with no matching branch below is skipped.
        for (dealIndex in special()) {
            when (effectType[dealIndex].type) {
                // Every handler runs on the owner's matching copy of this skill, looked up again
                // for each effect, rather than on this instance.
                directDamage -> isFatal = refreshSkill(skillOwner).doDirectDamage(dealIndex, battleField, skillOwner)
                    .any { it.damageStatus.isFatal }

                directHeal -> refreshSkill(skillOwner).doDirectHeal(dealIndex, battleField, skillOwner)
                normalBuff -> refreshSkill(skillOwner).doBuff(dealIndex, battleField, skillOwner)
                specialEffect -> refreshSkill(skillOwner).doSpecialEffect(dealIndex, battleField, skillOwner)
                enhancementSkill -> refreshSkill(skillOwner).doEnhancement(dealIndex, battleField, skillOwner)
            }
        }
        // The cast is reported with this instance, while the caller receives the refreshed copy.
        GameCore.instance.onSkillCasted(this, isFatal)
        return refreshSkill(skillOwner)
    }

    /**
     * Returns the first skill in the owner's list with the same id, or this instance if there is
     * none.
     */
    fun refreshSkill(skillOwner: Role): Skill {
        return skillOwner.skills.find {
            it.id == id
        } ?: this
    }

    private suspend fun doDirectDamage(
        index: Int,
        office: WorkOffice,
        skillOwner: Role
    ): List<DamageResult> {
        val number = getNum(index, office)

        return getTargets(target[index], office)
            .let {
                // Damage is always physical here; roundToInt rounds halves up, so 12.5 becomes 13.
                doDamage(skillOwner, it, office, number.roundToInt(), DamageType.Physic)
            }
    }

    private suspend fun doDirectHeal(index: Int, office: WorkOffice, skillOwner: Role) {
        val number = getNum(index, office)
        getTargets(target[index], office)
            .let {
                // The heal amount is rounded to a Long, so 7.5 becomes 8.
                doHeal(skillOwner, it, office, number.roundToLong())
            }
    }

    private suspend fun doBuff(index: Int, battleField: WorkOffice, skillOwner: Role) {
        // BuffFactory builds the buff from this skill's data at the given effect index.
        val buff = BuffFactory.create(this, index, battleField)
        //施加目标
        val buffTarget = target[index]
        addBuff(buff, buffTarget, battleField, skillOwner)
    }

    private suspend fun addBuff(buff: Buff, target: Int, office: WorkOffice, skillOwner: Role) {
        getTargets(target, office).forEach {
            // A debuff on a target that can't take debuffs only adds a log line and is never
            // applied.
            if (it.cantAddDeBuff() && buff.isDebuff()) {
                GameCore.instance.addSkillCastInfo(
                    skillOwner,
                    it.sideName + "免疫负面buff",
                    this
                )
            } else {
                GameCore.instance.addBuffInfo(skillOwner, this, it, buff)
                // The target is passed as both the receiver and the first role argument.
                it.addBuff(office, it, buff)
            }
        }
    }

    private suspend fun doSpecialEffect(
        index: Int,
        office: WorkOffice,
        skillOwner: Role
    ) {
        // This is computed for every subtype, but only subtypes 5 and 6 use it.
        val number = getNum(index, office)
        // Subtype 1 removes debuffs, 2 removes buffs, 4 and 10 draw cards, 5 and 6 change
        // reputation, 7 only logs, and 21 to 30 cast pranks; any other value throws.
        when (subType[index]) {
            1 -> {
//                驱散目标debuff，效果为0则全部驱散，否则随机驱散对应个数
                getTargets(target[index], office).forEach {
                    if (it.typeDebuffList.isNotEmpty()) {
                        // An effectNum of 0 clears everything; otherwise toInt truncates, so 2.7
                        // removes 2, and take caps the count, so asking for 5 with 3 debuffs
                        // removes 3.
                        val num = if (effectNum[index] == 0.0) {
                            //全部驱散
                            it.clearDebuff(office, it)
                        } else {
                            // Shuffling with RANDOM picks which debuffs are removed, and the
                            // logged count is the number actually taken.
                            it.typeDebuffList.shuffled(RANDOM).take(effectNum[index].toInt()).apply {
                                this.forEach { clearDebuff ->
                                    it.clearAnyBuff(office, it, clearDebuff)
                                }
                            }.count()
                        }
                        GameCore.instance.addSkillCastInfo(
                            skillOwner,
                            skillOwner.sideName + "驱散了" + it.sideName + "的" + num + "个负面buff", this
                        )
                    }
                }
            }

            2 -> {
//                驱散目标Buff，效果为0则全部驱散，否则随机驱散对应个数
                getTargets(target[index], office).forEach {
                    // Same rules as subtype 1, applied to positive buffs.
                    if (it.typeBuffList.isNotEmpty()) {
                        val num = if (effectNum[index] == 0.0) {
                            //全部驱散
                            it.clearBuff(office, it)
                        } else {
                            it.typeBuffList.shuffled(RANDOM).take(effectNum[index].toInt()).apply {
                                this.forEach { clearDebuff ->
                                    it.clearAnyBuff(office, it, clearDebuff)
                                }
                            }.count()
                        }
                        GameCore.instance.addSkillCastInfo(
                            skillOwner,
                            skillOwner.sideName + "驱散了" + it.sideName + "的" + num + "个正面buff", this
                        )
                    }
                }
            }
            4 -> {
                // withContext suspends until every draw is done, so the next effect waits for
                // them.
                withContext(gameCoreDispatcher) {
                    doSpecialEffect4(index, office)
                }
            }
            5 -> {
                //提升公司形象星级
                GameCore.instance.addSkillCastInfo(
                    skillOwner,
                    office.company.name + "形象星级提升了",
                    this
                )
                // Reputation rises by the reference-scaled number rounded; the log line is added
                // before the change.
                office.company.changeCurrentProperty(Property(reputation = number.roundToInt()))
            }
            // The reputation drop is skipped entirely, with only a log line, when the company is
            // immune.
            6 -> {
                //降低公司形象星级
                if (office.company.isReputationImmune) {
                    GameCore.instance.addSkillCastInfo(
                        skillOwner,
                        office.company.name + "免疫形象降低",
                        this
                    )
                } else {
                    GameCore.instance.addSkillCastInfo(
                        skillOwner,
                        office.company.name + "形象星级降低了",
                        this
                    )
                    // The same rounded number is applied as a negative reputation change.
                    office.company.changeCurrentProperty(Property(reputation = -number.roundToInt()))
                }
            }
            7 -> {
                //只添加退休时间推迟的提示
                GameCore.instance.addSkillCastInfo(
                    skillOwner,
                    "你的退休时间被推迟了",
                    this
                )
            }
            // Subtype 10 runs doSpecialEffect5 on the game dispatcher and waits for it.
            10 -> {
                withContext(gameCoreDispatcher) {
                    doSpecialEffect5(index, office)
                }
            }

            //每隔100毫秒施放一次 subType - 21 位置上的恶作剧技能，次数为 effectNum
            in 21..30 -> {
                // The subtype maps to a prank slot; for example, 23 gives position 2.
                val position = subType[index] - 21
                // The casts repeat effectNum rounded times, waiting 100 ms before each one;
                // nothing is cast after game over, for a missing slot, or with no controller.
                repeat(effectNum[index].roundToInt()) {
                    delay(100)
                    if (!office.isGameOver)
                        GameCore.instance.getPranks().getOrNull(position)?.let { skill ->
                            GameCore.instance.controller?.castSkill(skill, true)
                        }
                }

            }

            else -> throw RuntimeException("特殊效果，无效type，$name")
        }
    }

    /**
     * Looks up the first prank whose mainId equals target[index]; the log line is added even when
     * no prank matches.
     */
    private suspend fun doEnhancement(index: Int, office: WorkOffice, skillOwner: Role) {
        //target 在此作为被强化技能的 mainId
        val skillID = target[index]
        val currentSkill =
            GameCore.instance.getPranks().find { it.mainId == skillID }

        val number = getNum(index, office)
        currentSkill?.let {
            enhanceSkill(currentSkill, subType[index], number)
        }
        GameCore.instance.addSkillCastInfo(
            skillOwner,
            skillOwner.sideName + "获得了技能强化",
            this
        )
    }


    /**
     * True only when realCoolDown is positive and above currentCoolDown; for example, current 2
     * and real 3 gives true, while the default 999999 gives false unless realCoolDown is larger.
     */
    fun needCoolDown(realCoolDown: Int): Boolean {
        return currentCoolDown < realCoolDown && realCoolDown > 0
    }

    /**
     * One-game enhancements come first, followed by one-time ones.
     */
    val allEnhancements: List<SkillEnhancement> get() {
        return listOf(enhancementOneGame, enhancementOneTime).flatten()
    }

    /**
     * Works on a copy of the prank list, finding the skill by id rather than mainId.
     */
    private suspend fun enhanceSkill(skill: Skill, enhancementId: Int, value: Double) {
        var pranks = GameCore.instance.getPranks().toMutableList()
        val skillIndex = pranks.indexOfFirst { it.id == skill.id }
        if (skillIndex >= 0) {
            // IDs 1 to 10 go to the per-game list; for example, 3 is per-game and 11 is one-time.
            val isInGame = enhancementId in 1..10
            val oldEnhancement = if (isInGame)
                pranks[skillIndex].enhancementOneGame
            else
                pranks[skillIndex].enhancementOneTime
            val enhancement = SkillEnhancement(SkillEnhancementType(enhancementId), value)
            // Both branches give a new mutable list ending with the new enhancement, so the old
            // list is never changed in place.
            val newList = oldEnhancement.run {
                if (this.isEmpty()) {
                    mutableListOf(enhancement)
                } else {
                    this.toMutableList().apply {
                        this.add(enhancement)
                    }
                }
            }
            // copy() swaps in a new Skill with one enhancement list replaced and all other fields
            // kept.
            pranks[skillIndex] = if (isInGame)
                pranks[skillIndex].copy(
                    enhancementOneGame = newList
                )
            else
                pranks[skillIndex].copy(
                    enhancementOneTime = newList
                )

        }
        // Runs even when the skill was not found, in which case the list written back is
        // unchanged.
        GameCore.instance.setPranks(pranks)
    }

    val isAuto: Boolean get() {
        return auto
    }

    /**
     * Returns the prank with the same id from GameCore, or this instance if there is none.
     */
    suspend fun refreshPrankSkill(): Skill{
        return GameCore.instance.getPranks().find { it.id == id }?:this
    }
}

/**
 * Draws effectNum rounded cards, waiting cardRuleEffectPauseTime plus 200 ms before each, and
 * skips the draw once the game is over.
 */
internal suspend fun Skill.doSpecialEffect4(index: Int, office: WorkOffice) {
    val num = effectNum[index].roundToInt()
    repeat(num){
        delay(cardRuleEffectPauseTime + 200)
        if(!office.isGameOver){
            GameCore.instance.onDrawCard()
        }
    }

}

/**
 * Runs the same loop as doSpecialEffect4: a wait of cardRuleEffectPauseTime plus 200 ms, then a
 * draw unless the game is over, repeated effectNum rounded times.
 */
internal suspend fun Skill.doSpecialEffect5(index: Int, office: WorkOffice) {
    val num = effectNum[index].roundToInt()
    repeat(num){
        delay(cardRuleEffectPauseTime + 200)
        if(!office.isGameOver){
            GameCore.instance.onDrawCard()
        }
    }

}
