/*
 * Holds a role's learned skills and a separate grave list, and runs those skills during battle.
 * triggerSkillByType picks skills by trigger type and hands each to doOneSkill, which refreshes
 * the skill, applies the trigger, grave, cool-down and forbid checks, then runs the effect, death
 * checks and chain handling. Stored entries are never edited in place; each change replaces the
 * entry with a copy() result by index. Prank skills are read from GameCore's prank list and
 * written back to it, while other skills live in skillList.
 */
package com.brirera.core.logic.skill

import com.brirera.core.GameCore
import com.brirera.core.gameCoreDispatcher
import com.brirera.core.json.SavedSkill
import com.brirera.core.json.SkillData
import com.brirera.core.logic.battle.WorkOffice
import com.brirera.core.logic.battle.skillChainHandler
import com.brirera.core.logic.identifier.PlayerIdentifier
import com.brirera.core.logic.identifier.RoleIdentifier
import com.brirera.core.model.info.BattleInfo
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Skill
import com.brirera.core.music.SoundEffect

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 技能中心处理
 */
class DefaultSkillMaster : SkillMaster {

    /**
     * Learned skills. Iteration in filter, map and forEach runs over a snapshot, so the index
     * writes done while looping do not disturb the loop.
     */
    private val skillList: CopyOnWriteArrayList<Skill> = CopyOnWriteArrayList()
    /**
     * Filled by checkIfAddGraveSkill for skills whose grave is -1, and emptied only by clearGrave.
     */
    private val skillGraveList: CopyOnWriteArrayList<Skill> = CopyOnWriteArrayList()

    /**
     * The getter returns a detached copy. The setter replaces the whole contents.
     */
    override var skills: List<Skill>
        get() = skillList.toList()
        set(list) {
            skillList.clear()
            skillList.addAll(list)
        }


    /**
     * Matches by id, so every duplicate of that id is removed. Entries with the same mainId but
     * another id stay.
     */
    override fun forgetSkill(skill: Skill) {
        skillList.removeAll { it.id == skill.id }
    }

    override val graveSkills: List<Skill>
        get() = skillGraveList.toList()

    override suspend fun triggerSkillByType(
        field: WorkOffice,
        triggerType: List<Int>,
        skillOwner: Role,
        triggerSkill: Skill?
    ) {
        withContext(gameCoreDispatcher){
            // With triggerType [1, 3], skills of type 1 or 3 are matched. They then run in
            // ascending priority, and the stable sort keeps list order for equal priorities.
            val matching = skillList.filter { s -> triggerType.any { it == s.triggerType } }
                .sortedBy { it.priority }

            matching.forEach { skill ->
                doOneSkill(field, skill, skillOwner, false,triggerSkill)
            }
        }
    }

    /**
     * force skips the trigger, grave and cool-down checks, and it skips grave marking and
     * cool-down marking. The rule and prank bans still apply. skill is reassigned after each step
     * because every helper returns a refreshed copy.
     */
    override suspend fun doOneSkill(
        field: WorkOffice,
        originSkill: Skill,
        skillOwner: Role,
        force: Boolean,
        triggerSkill: Skill?
    ) {
        //刷新技能
        var skill = refresh(originSkill, skillOwner)
        //条件是否触发
        if (!skill.trigger(field,triggerSkill) && !force) return
        //在墓地的技能不触发
        if (skillOwner.graveSkills.any { it.id == skill.id } && !force) return
        //技能冷却时间
        if (skill.needCoolDown(skillOwner.getRealCoolDown(skill)) && !force) return
        //检测有没有被禁
        if (skillOwner.isAllRuleForbidden && skill.isRuleSkill()){
            GameCore.instance.onBattleInfo(BattleInfo("制度被禁，无法生效"))
            return
        }
        // The first N rule skills of the company are banned, where N is isFirstRuleForbidden().
        // For example, with N = 2 and company rules A, B, C, a skill sharing the mainId of A or B
        // is blocked, and C still runs.
        if (skill.isRuleSkill() &&
            field.company.skills.filter { s -> s.isRuleSkill() }
                .take(skillOwner.isFirstRuleForbidden())
                .any { it.mainId == skill.mainId }
            ){
            GameCore.instance.onBattleInfo(BattleInfo("制度被禁，无法生效"))
            return
        }

        // The ban lookup takes mainId minus 100, so mainId 103 is checked as 3.
        if (skill.isPrankSkill() && field.player.isPrankForbidden(skill.mainId - 100)){
            GameCore.instance.onBattleInfo(BattleInfo("${skill.name}被禁，无法生效"))
            return
        }

        //播放技能声音
        if (skill.isRuleSkill()){
            GameCore.instance.onEffect(SoundEffect.TriggerRule)
        }else if (skill.isTalentSkill()){
            GameCore.instance.onEffect(SoundEffect.TriggerTalent)
        }

        //标记cd时间
        if (!force) {
            // markReCoolDown sets currentCoolDown to -1 only on a stored entry equal to the skill
            // it receives. If no entry is equal, nothing is written.
            skill = checkIfAddGraveSkill(skill, skillOwner)
            skill = markReCoolDown(skill)
        }
        //开始生效技能
        skill = skill.doEffect(field,skillOwner)
        GameCore.instance.onUIUpdate()
        // The UI is redrawn and the code pauses 80 ms before the one-time enhancements are
        // cleared.
        delay(80)
        //清除独此一回的技能
        skill = clearOneTimeEnhancement(skill)

        // Deaths are checked after the effect and again after the chain. Returning on game over
        // means no chained skill runs once the game has ended.
        field.checkDeathProcess()
        if (field.isGameOver) return

        //技能连锁触发
        skillChainHandler(field, skill)
        field.checkDeathProcess()
        if (field.isGameOver) return


    }

    /**
     * 技能获取时没有刷新，这里现场刷新
     */
    private suspend fun refresh(originSkill: Skill, owner: Role): Skill {
        // Prank skills are refreshed by refreshPrankSkill. Other skills are swapped for the
        // owner's current entry with the same mainId, falling back to the given skill if there is
        // none.
        if (originSkill.isPrankSkill()){
            return originSkill.refreshPrankSkill()
        }

        val skill = owner.skills.find { it.mainId == originSkill.mainId }
        return skill?: originSkill
    }

    override fun learnSkill(skill: Skill, ownerIdentifier: RoleIdentifier) {
        //已经学过，就更新技能
        val learnedIndex = skillList.indexOfFirst { it.mainId == skill.mainId }
        // Relearning a known mainId upgrades it to the entry after the current id in the pool that
        // holds it (skill.txt, else talent_skill.txt): current at index 4 gives index 5. The
        // incoming skill itself is not stored.
        if (learnedIndex >= 0){
            //取技能池中当前技能的下一个技能
            val pool = GameCore.instance.skillPool.takeIf { p -> p.any { it.id == skillList[learnedIndex].id } }
                ?: GameCore.instance.talentSkillPool
            val index = pool.indexOfFirst { skillList[learnedIndex].id == it.id }
            val skill = pool[index + 1].copy(ownerIdentifier = ownerIdentifier)
            // Replacing by index keeps the skill at its position in the list.
            skillList[learnedIndex] = skill
            return
        }

        // A new skill is stored as a copy tagged with its owner.
        skillList.add(skill.copy(ownerIdentifier = ownerIdentifier))
    }

    override val rules: List<Skill> get() {
        return skillList.filter { it.isRuleSkill() }
    }

    /**
     * Clears only enhancementOneTime on every skill. enhancementOneGame survives, and it is what
     * toSkillDataClass saves.
     */
    override fun clearOneBattleEnhancement() {
        val withoutOneTime = skillList.map {
            it.copy(
                enhancementOneTime = emptyList()
            )
        }
        skillList.clear()
        skillList.addAll(withoutOneTime)
    }

    override fun forgetTalentSkills() {
        val list = skillList.filterNot { it.isTalentSkill() }
        skillList.clear()
        skillList.addAll(list)
    }

    /**
     * No duplicate check, so adding the same skill twice stores it twice.
     */
    override fun addGraveSkill(skill: Skill) {
        skillGraveList.add(skill)
    }

    override fun clearGrave() {
        skillGraveList.clear()
    }

    override val onlyNormalSkills: List<Skill> get() {
        return skillList.filterNot { it.isPrankSkill() }
    }

    /**
     * Matches by mainId, so any upgraded form counts as learned.
     */
    override fun hasLearnedSkill(skill: Skill): Boolean {
       return skillList.any { it.mainId == skill.mainId }
    }

    /**
     * Only id and enhancementOneGame are saved. Cool-downs and one-time enhancements are not.
     */
    override fun toSkillDataClass(): SkillData {
        return SkillData(
            skillList.map { SavedSkill(it.id,it.enhancementOneGame) }
        )
    }

    /**
     * Only skills whose real cool-down is above 0 advance by 1. A skill marked -1 on use reads 0
     * after one turn, then 1.
     */
    override suspend fun markSkillNewTurn(role: Role) {
        skillList.forEachIndexed { index, skill ->
            val realCoolDown = role.getRealCoolDown(skill)
            if (realCoolDown > 0){
                skillList[index] = skill.copy(currentCoolDown = skill.currentCoolDown + 1)
            }
        }
        // Pranks advance only on a player's turn, and every prank advances regardless of its
        // cool-down.
        if (role.roleIdentifier !is PlayerIdentifier) return

        val pranks = GameCore.instance.getPranks().toMutableList()
        pranks.forEachIndexed { index, prank ->
            pranks[index] = prank.copy(currentCoolDown = prank.currentCoolDown + 1)
        }
        GameCore.instance.setPranks(pranks)
    }

    /**
     * 检测是否需要加入墓地
     */
    private fun checkIfAddGraveSkill(skill: Skill, skillOwner: Role): Skill {
        // The grave check in doOneSkill reads skillOwner.graveSkills, not this list directly.
        if (skill.grave == -1) {
            addGraveSkill(skill)
        }
        return skill.refreshSkill(skillOwner)
    }

    /**
     * 标记一下这个技能的cd开始进度
     */
    private suspend fun markReCoolDown(skill:Skill) : Skill{
        // Pranks are edited in a mutable copy that setPranks writes back. Normal skills are edited
        // straight in skillList.
        val list  = if(skill.isPrankSkill()) GameCore.instance.getPranks().toMutableList() else skillList
        val index = list.indexOf(skill)
        if (index >= 0){
            list[index] = list[index].copy(
                currentCoolDown = -1,
            )
        }
        if (skill.isPrankSkill()) GameCore.instance.setPranks(list)
        // The returned value comes from refreshPrankSkill on the skill passed in, not from the
        // updated entry.
        return skill.refreshPrankSkill()
    }

    /**
     * 清除这个技能的一次性强化
     */
    private suspend fun clearOneTimeEnhancement(skill: Skill) : Skill{
        val list  = if(skill.isPrankSkill()) GameCore.instance.getPranks().toMutableList() else skillList
        val index = list.indexOf(skill)
        // Only one-time enhancements whose enhancementId matches this skill's mainId are dropped.
        // The new list is built from the passed skill and then written onto the stored entry.
        val newEnhancement = skill.enhancementOneTime.filterNot {e -> e.enhancementId.match(skill.mainId) }
        if (index >= 0){
            list[index] = list[index].copy(
                enhancementOneTime = newEnhancement
            )
        }
        if (skill.isPrankSkill()) GameCore.instance.setPranks(list)
        return skill.refreshPrankSkill()
    }

    /**
     * Overwrites currentCoolDown with 100 on every learned skill. Pranks are not touched.
     */
    override fun clearCoolDown() {
        skillList.forEachIndexed { index, s ->
            skillList[index] = s.copy(currentCoolDown = 100)
        }
    }

    /**
     * Each skill is rebuilt from the pool by id. Only enhancementOneGame is carried over, so
     * cool-downs and one-time enhancements take the pool's values.
     */
    override fun replaceSkillsFromPool(role: Role) {
        val newSkills = skills.map {
            val poolSkill = GameCore.instance.getSkillById(it.id)
            poolSkill.copy(enhancementOneGame = it.enhancementOneGame, ownerIdentifier = role)
        }
        skillList.clear()
        skillList.addAll(newSkills)
    }

}
