/*
 * A singleton holding Compose-observable game state (player, company, battle controller, cards,
 * chests, talents, subjects, tasks) and the entry points that start, continue and end a run, spend
 * materials and grant awards. Heavy work is handed to the matching *Work functions on
 * gameDispatcher or gameCoreDispatcher: it is either awaited through withContext or launched on
 * GameApp.globalScope without waiting. Persistent counters such as money, subject experience and
 * talent levels live under datastore keys that are read with getLongFlowByKey and changed with
 * increaseLongValueByKey. The in-memory subject and talent lists are rebuilt from those keys
 * during doInit. Later calls such as study and createNewPlayer read them.
 */
package com.brirera.game.repository

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.brirera.core.GameController
import com.brirera.core.GameCore
import com.brirera.core.gameCoreDispatcher
import com.brirera.core.logic.identifier.BossIdentifier
import com.brirera.core.logic.identifier.CompanyIdentifier
import com.brirera.core.logic.identifier.PlayerIdentifier
import com.brirera.core.logic.skill.isRuleSkill
import com.brirera.core.logic.skill.isSpecialSkill
import com.brirera.core.logic.turn.TurnData
import com.brirera.core.model.chest.Chest
import com.brirera.core.model.dungeon.Dungeon
import com.brirera.core.model.info.BattleInfo
import com.brirera.core.model.property.Property
import com.brirera.core.model.role.Role
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.talent.Study
import com.brirera.core.model.talent.Subject
import com.brirera.core.model.talent.Talent
import com.brirera.core.model.task.GameTask
import com.brirera.core.model.tcg.TcgCard
import com.brirera.core.model.tcg.TcgCardsObject
import com.brirera.core.music.SoundEffect
import com.brirera.core.util.RANDOM
import com.brirera.core.util.nextIntInclusive
import com.brirera.core.util.tcgChance
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.getBooleanFlowByKey
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.increaseLongValueByKey
import com.brirera.game.datastore.increaseLongValueByKeySync
import com.brirera.game.datastore.setBooleanValueByKey
import com.brirera.game.datastore.setObject
import com.brirera.game.debug.DebugManager
import com.brirera.game.guaji.GuaJiManager
import com.brirera.game.logic.CloudManager
import com.brirera.game.logic.GuideManager
import com.brirera.game.logic.LevelManager
import com.brirera.game.logic.award.Award
import com.brirera.game.logic.chest.ChestManager
import com.brirera.game.logic.task.TaskEvent
import com.brirera.game.model.DungeonProgress
import com.brirera.game.music.MusicManager
import com.brirera.game.screen.company.bossName
import com.brirera.game.screen.company.companyNamePrefixes
import com.brirera.game.screen.company.companyNameSuffixes
import com.brirera.game.screen.effect.Effects
import com.brirera.game.screen.effect.pkgOpenEffect
import com.brirera.game.screen.player.castPrankSkillOne
import com.brirera.game.screen.tcgFilterList
import com.brirera.game.thread.gameDispatcher
import com.brirera.game.util.toast
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

object Repository {
    /**
     * The default predicate accepts every card.
     */
    val filter = mutableStateOf<(Card) -> Boolean>({ true })
    val tcgFilter= mutableStateOf(tcgFilterList.first().second)
    val selected = mutableStateOf(2)
    val turnTime = mutableStateOf("2023年1季度")
    val playerAge = mutableStateOf("22岁")
    val leftTurn = mutableStateOf("15年")
    val inGame = mutableStateOf(false)
    val drawCardEnabled = mutableStateOf(false)
    var autoReward = false
    var drawCardTips = false
    var noAd = false
    var hideNewGame = false
    var autoDrawCard = false
    internal var tcgCardSaveJob: Job? = null
    val battleInfo = mutableStateListOf<BattleInfo>()
    val gameCore = GameCore(gameCallback)
    //0 普通难度 1困难难度
    val difficulty = mutableStateOf(0)
    /**
     * Holds GameCore.EMPTY until a run assigns a controller; nextStage, updateBattle and
     * onGameOver act on whichever controller is held.
     */
    val battle = mutableStateOf<GameController>(GameCore.EMPTY)
    internal val gameOver = mutableStateOf(false)
    val dungeonProgress = mutableStateOf(DungeonProgress())
    val company = mutableStateOf(Role())
    val player = mutableStateOf(Role())
    internal val pranks = mutableStateListOf<Skill>()
    val talents = mutableStateListOf<Talent>()
    val subjects = mutableStateListOf<Subject>()
    val studies = mutableStateListOf<Study>()
    val cards = mutableStateListOf<Card>()
    val tcgCards = mutableStateListOf<TcgCard>()
    val taskChests = mutableStateListOf<Chest>()
    val limitChests = mutableStateListOf<Chest>()
    val shopChests = mutableStateListOf<Chest>()
    val tasks = mutableStateListOf<GameTask>()
    /**
     * CopyOnWriteArrayList lets a reader iterate a snapshot while another coroutine adds or
     * removes entries, without a ConcurrentModificationException.
     */
    val usingCard = CopyOnWriteArrayList<Card>()
    val usingPranks = CopyOnWriteArrayList<Skill>()
    val awardHash = mutableMapOf<String, Boolean>()
    // extra turns indexed by the level of talent 238
    val extraTurn = listOf(
        0, 30, 60, 90, 120, 150, 180, 210, 240, 270,
        300, 330, 360, 390, 420, 450, 480, 510, 540, 570,
        600, 630, 660, 690, 720, 750, 780, 810, 840, 870,
        900, 900, 900
    )

    suspend fun doInit() {
        // Subjects must load before initLearnings, because its study filter reads the subject
        // levels.
        initSubjects()
        initTalents()
        initPranks()
        initLearnings()
        ChestManager.initChestsAndTasks()
        GuaJiManager.initTime()
        CloudManager.initDataSave()
    }

    suspend fun initPranks() {
        // withContext suspends the caller until the pranks are rebuilt on gameDispatcher.
        withContext(gameDispatcher) {
            initPranksWork()
        }
    }

    /**
     * Keeps a study only if its levelRank is at least the lower level of its one or two subjects,
     * and a missing subject counts as 9999. For example, with subjects at levels 3 and 5 the
     * minimum is 3, so levelRank 2 is dropped and levelRank 3 is kept; study() rejects the same
     * cases as too easy.
     */
    private fun initLearnings() {
        studies.clear()
        gameCore.studyPool.filter {
            val s1 = subjects.firstOrNull { s -> s.mainId == it.subjectType.getOrNull(0) }
            val s2 = subjects.firstOrNull { s -> s.mainId == it.subjectType.getOrNull(1) }
            (it.levelRank < min(s1?.level ?: 9999, s2?.level ?: 9999)).not()
        }.apply {
            studies.addAll(this)
        }
    }

    private suspend fun initTalents() {
        // Returns early when already loaded, so repeated calls add no duplicates but also keep any
        // earlier list.
        if (talents.isNotEmpty()) return
        gameCore.talentPool.forEach {
            val level =
                getLongFlowByKey(key = "key_talent_level_" + it.mainId).first()
            val realLevel =
                if (level > it.levelLimit) it.levelLimit else if (level < 0L) it.levelLimit else level
            if (it.level == realLevel.toInt()) {
                talents.add(it)
            }
        }
    }

    private suspend fun initSubjects() {
        if (subjects.isNotEmpty()) return
        gameCore.subjectPool.forEach {
            val exp = getLongFlowByKey(key = "key_subject_level_" + it.mainId).first()
            // Integer division turns raw experience into a level that starts at 1: 250 experience
            // at 100 per level gives 250/100+1 = 3. Only a negative total can go below 1, and that
            // case maps to levelLimit.
            val level = exp / it.exp + 1L
            val realLevel =
                if (level > it.levelLimit) it.levelLimit else if (level < 1L) it.levelLimit else level
            if (it.level == realLevel.toInt()) {
                subjects.add(it)
            }
        }
    }

    suspend fun loadConfig() {
        // Config loading runs on the IO dispatcher and the caller waits for it.
        withContext(Dispatchers.IO) {
            loadConfigWork()
        }
    }

    fun newGame() {
        // Launched without waiting, so this returns before the new game has been set up.
        GameApp.globalScope.launch(gameCoreDispatcher) {
            newGameWork()
        }
    }

    suspend fun createNewCompany(dungeon: Dungeon): Role {
        var index = RANDOM.nextIntInclusive(0, bossName.size - 1)
        // On normal difficulty, the first boss of dungeon id 5 is always index 21; clearing the
        // flag makes this happen once per saved profile.
        if(difficulty.value == 0 && dungeon.id == 5 ){
            if (getBooleanFlowByKey("key_first_boss", true).first()){
                index = 21
                setBooleanValueByKey("key_first_boss", false)
            }
        }
        // Normal difficulty never uses index 7 and moves to 8 instead.
        if(difficulty.value == 0 && index == 7) {
            index++
        }
        val role = Role(
            id = dungeon.id,
            name = if (dungeon.isBoss){ bossName[index] } else {
                companyNamePrefixes.shuffled(RANDOM).first() + companyNameSuffixes.shuffled(RANDOM).first()
            },
            roleIdentifier = if (dungeon.isBoss) BossIdentifier() else CompanyIdentifier()
        )
        role.currentProperty = Property(
            money = dungeon.money,
            reputation = dungeon.brand,
            moneySpeed = dungeon.moneyFlow
        )
        // Non-special rule skills of the dungeon's rulesLevel are shuffled and the first rulesNum
        // are learned; if fewer exist, take returns all of them.
        val ruleSkills = gameCore.talentSkillPool.filter {
            it.isRuleSkill() && it.level == dungeon.rulesLevel && it.isSpecialSkill().not()
        }
        ruleSkills.shuffled(RANDOM).take(dungeon.rulesNum).forEach {
            role.learnSkill(it, CompanyIdentifier())
        }
        if(dungeon.isBoss) {
            // The boss skill id is derived from the name index: index 21 gives mainId 522. If no
            // such skill exists, nothing extra is learned.
            gameCore.talentSkillPool.firstOrNull {
                it.mainId == index + 501
            }?.let {
                role.learnSkill(it, CompanyIdentifier())
            }
        }
        return role
    }

    fun createNewPlayer(dungeon: Dungeon): Role {
        val identifier = PlayerIdentifier()
        var role = Role(0, "玩家", 0, roleIdentifier = identifier)
        // Passive income is the base money speed plus the dungeon's salary.
        val capacity = gameCore.initPlayerMoneySpeed + dungeon.salary
        val property = Property(
            reputation = 100,
            moneySpeed = capacity.toLong(),
            reputationSpeed = gameCore.reputationEverySecond
        )
        role.currentProperty = property
        // Replaces the property just set, so the player starts with zero money and reputation equal
        // to drawCardReputation.
        role.currentProperty = property.copy(money = 0L, reputation = gameCore.drawCardReputation)
        // Clears talent skills first, so only talents with level above 0 grant skills to the new
        // player.
        role.forgetTalentSkills()
        talents.filter {
            it.level > 0
        }.forEach {
            role.learnSkill(gameCore.getTalentSkillById(it.talentSkill), PlayerIdentifier())
        }
        return role
    }

    suspend fun continueGame(player: Role, company: Role, progress: DungeonProgress, turnData: TurnData) {
        // Resets the run flags before the roles and progress are replaced and the battle is
        // launched.
        gameOver.value = false
        drawCardEnabled.value = false
        initPranks()
        gameCallback.onBattleInfo(BattleInfo("你开始在${company.name}工作"))
        Repository.player.value = player
        Repository.company.value = company
        gameOver.value = false
        dungeonProgress.value = progress
        // Difficulty is derived from saved progress: level 51 and above is hard, and level 50 is
        // still normal.
        difficulty.value = if (dungeonProgress.value.level > 50) 1 else 0
        // The level of talent 238 indexes extraTurn: level 4 gives 120 extra turns, and a missing
        // talent or a level past the table gives 0.
        val turnLevel = extraTurn.getOrNull(talents.firstOrNull { it.mainId == 238 }?.level ?: 0) ?: 0
        startBattle(turnData.restoreMaxTurn(turnLevel))
    }

    private fun startBattle(turn: TurnData) {
        // Music switches at once, and the battle work is launched afterwards on
        // gameCoreDispatcher.
        MusicManager.playGame()
        GameApp.globalScope.launch(gameCoreDispatcher) {
            startBattleWork(turn)
        }
    }

    suspend fun brokeOneCompany() {
        withContext(gameCoreDispatcher) {
            brokeOneCompanyWork()
        }
    }

    /**
     * && binds tighter than ||: normal difficulty ends at level 50 or above and hard at 100 or
     * above, so hard at level 99 is false.
     */
    internal fun isLastGame(): Boolean = difficulty.value == 0 && dungeonProgress.value.level >= 50 || difficulty.value == 1 && dungeonProgress.value.level >= 100

    internal fun nextStage() {
        // Does nothing once the work office has terminated, so no stage work is launched after the
        // run ends.
        if (battle.value.workOffice.terminated()) return
        GameApp.globalScope.launch(gameCoreDispatcher) {
            nextStageWork()
        }
    }

    fun updateBattle() {
        // Moves the role's current money into the persistent key_money total and then clears it on
        // the new copy.
        increaseLongValueByKey("key_money", player.value.currentProperty.money)
        // The copy with a larger updateId differs from the old value, so state observers see a
        // change even when nothing else differs.
        val role = player.value.copy(updateId = player.value.updateId + 1L)
        role.clearCurrentMoney()
        player.value = role
        company.value.run {
            company.value = copy(updateId = updateId + 1L)
        }
        playerAge.value = battle.value.workOffice.turnString
        leftTurn.value = battle.value.workOffice.leftTurnString
        turnTime.value = battle.value.workOffice.turnTimeString
    }

    suspend fun gainAward(award: Award) {
        withContext(gameDispatcher) {
            gainAwardWork(award)
        }
    }

    internal fun gainCard(card: Card) {
        // Merges by mainId: an owned card is replaced by its addOne() result, and an unknown card
        // is appended as given.
        cards.indexOfFirst {
            it.mainId == card.mainId
        }.run {
            if (this >= 0) {
                // Assigning by index replaces the element, which the snapshot list reports as a
                // change.
                cards[this] = cards[this].addOne()
            } else {
                cards.add(card)
            }
        }
    }

    internal fun gainTcgCard(card: TcgCard) {
        // Same merge as gainCard, but matched by id.
        tcgCards.indexOfFirst {
            it.id == card.id
        }.run {
            if (this >= 0) {
                tcgCards[this] = tcgCards[this].addOne()
            } else {
                tcgCards.add(card)
            }
        }
    }

    suspend fun clearGameProgress() {
        // Overwrites the saved progress and turn data with default objects, so a later load starts
        // fresh.
        setObject("key_game_progress", DungeonProgress(), DungeonProgress::class.java)
        setObject("key_turn_data", TurnData(), TurnData::class.java)
    }

    suspend fun upgradeCard(card: Card) {
        withContext(gameDispatcher) {
            upgradeCardWork(card)
        }
    }

    fun unEquipCard(card: Card) {
        // The card is marked unused in the list at once, and the rest of the work is launched
        // without waiting; an unknown card leaves the list unchanged but the work still runs.
        cards.indexOfFirst {
            it.mainId == card.mainId
        }.run {
            if (this >= 0) {
                cards[this] = cards[this].copy(using = false)
            }
        }
        GameApp.globalScope.launch(gameDispatcher) {
            unEquipCardWork()
        }
    }

    fun equipCard(card: Card) {
        GameApp.globalScope.launch(gameDispatcher) {
            equipCardWork(card)
        }
    }

    suspend fun usePrank(skill: Skill) = castPrankSkillOne(skill)

    suspend fun drawCard() {
        withContext(gameDispatcher) {
            drawCardWork()
        }
    }

    fun ifTalentLocked(talent: Talent): Pair<Boolean, String> {
        val subjects = mutableListOf<Subject>()
        var locked = false
        var info = "解锁需要"
        // Only required subjects that are already loaded are checked. Each one below its required
        // level at the same index locks the talent and adds its name to the message, for example a
        // subject at level 2 that needs 3 adds "<name> 3级". DebugManager.unlockAll keeps locked
        // false while the message still lists the gaps.
        talent.subjectType.forEachIndexed { i, it ->
            val subject = Repository.subjects.firstOrNull { s -> s.mainId == it }
            if (subject != null) {
                subjects.add(
                    gameCore.getSubjectByMainIdAndLevel(
                        it,
                        talent.subjectNum[i]
                    )
                )
                if (subject.level < talent.subjectNum[i]) {
                    locked = DebugManager.unlockAll.not()
                    info += subject.name + " ${talent.subjectNum[i]}级"
                }
            }
        }
        return locked to info
    }

    fun upgradeTalent(talent: Talent, detailTalent: MutableState<Talent?>?) {
        GameApp.globalScope.launch(gameDispatcher) {
            upgradeTalentWork(detailTalent, talent)
        }
    }

    internal suspend fun tryUseMaterial(key: String, cost: Int): Boolean {
        // Single-key form of the list version below.
        return tryUseMaterial(listOf(
            key to cost
        ))
    }

    /**
     * Checks every key before deducting any, so either all costs are paid or none are. A missing
     * value counts as 0. For example, with key_money at 500 a cost of 300 leaves 200, and a cost
     * of 600 changes nothing and returns false.
     */
    private suspend fun tryUseMaterial(materials: List<Pair<String, Int>>): Boolean {
        var enough = true
        materials.forEach {
            if ((getLongFlowByKey(it.first).firstOrNull() ?: 0L) >= it.second.toLong()) {

            } else {
                enough = false
                // return@forEach only ends this iteration; once enough is false it stays false.
                return@forEach
            }
        }
        if(enough) {
            materials.forEach {
                increaseLongValueByKey(it.first, -it.second.toLong())
            }
        }
        return enough
    }

    suspend fun study(study: Study) {
        // The checks run in order: player level, then whether the study is too easy, then cost.
        // Money is spent only after the first two pass.
        if (study.limit > LevelManager.levelState.value) {
            toast("需要角色达到${study.limit}级才可以学习")
            return
        }
        val s1 = subjects.firstOrNull { s -> s.mainId == study.subjectType.getOrNull(0) }
        val s2 = subjects.firstOrNull { s -> s.mainId == study.subjectType.getOrNull(1) }
        if (study.levelRank < min(s1?.level ?: 9999, s2?.level ?: 9999)) {
            toast("这门课程对于你已经太简单了")
            return
        }
        if (!tryUseMaterial("key_money", study.cost)) {
            toast("资源不足")
            return
        }
        val effects = mutableListOf<Int>()
        gameCore.onEffect(SoundEffect.StudyDone)
        study.subjectType.forEach {
            // Each subject type gets its own random gain between subjectNum[0] and subjectNum[1],
            // inclusive.
            var num = RANDOM.nextIntInclusive(study.subjectNum[0], study.subjectNum[1])
            if (DebugManager.learning10) num *= 10
            effects.add(num)
            // The gain is written with the Sync variant before the total is read back to compute
            // the level.
            increaseLongValueByKeySync("key_subject_level_" + it, num.toLong())
            subjects.indexOfFirst { s -> s.mainId == it }.run {
                if (this >= 0) {
                    val level = getLongFlowByKey(key = "key_subject_level_" + it).first()
                    // The level is recomputed from the total and capped at levelLimit. For
                    // example, 180 plus a gain of 50 at 100 per level gives 230/100+1 = 3, and the
                    // upgrade sound plays only if that exceeds the old level.
                    val realLevel =
                        min(subjects[this].levelLimit.toLong() , level / subjects[this].exp + 1L)
                    if (realLevel> subjects[this].level) {
                        gameCore.onEffect(SoundEffect.TalentUpgrade)
                    }
                    subjects[this] = gameCore.getSubjectByMainIdAndLevel(
                        it, realLevel.toInt()
                    )
                }
            }
        }
        // An open subject dialog is pointed at the updated subject so it shows the new level.
        Dialogs.subjectContentDialog.value?.let {
            Dialogs.subjectContentDialog.value = subjects.firstOrNull { s -> s.mainId == it.mainId }
        }
        Dialogs.studyResultDialog.value = Pair(study, effects)
        // Counts one study toward study tasks.
        increaseLongValueByKey("game_task_progress_" + TaskEvent.TASK_STUDY.id, 1L)
    }

    fun onGameOver(win: Boolean) {
        // The battle is terminated and the flags are set before the persistence work is launched
        // and any dialog is shown.
        battle.value.terminate()
        gameOver.value = true
        inGame.value = false
        GameApp.globalScope.launch(gameDispatcher) {
            onGameOverWork()
        }
        MusicManager.playSound(SoundEffect.BattleWin)
        if (win) {
            if (isLastGame()) {

                // Finishing the last stage awards random rare-1, level-0 cards; the count depends
                // on difficulty.
                val cards = if (difficulty.value == 0) {
                    gameCore.cardPool.filter {
                        it.rare == 1 && it.level == 0
                    }.shuffled(RANDOM).take(gameCore.normalCardPassAwardCount).map {
                        it.id
                    }
                } else {
                    gameCore.cardPool.filter {
                        it.rare == 1 && it.level == 0
                    }.shuffled(RANDOM).take(gameCore.difficultCardPassAwardCount).map {
                        it.id
                    }
                }
                // Plus one random TCG card of type 7 on normal or type 8 on hard; first() needs
                // the pool to hold at least one card of that type.
                val tcgCards = if (difficulty.value == 0) {
                    listOf(gameCore.tcgCardPool.filter {
                        it.type == 7
                    }.shuffled(RANDOM).first().id)
                } else {
                    listOf(gameCore.tcgCardPool.filter {
                        it.type == 8
                    }.shuffled(RANDOM).first().id)
                }
                val award = Award(
                    cards = cards,
                    tcgCards = tcgCards,
                )
                GameApp.globalScope.launch(gameDispatcher) {
                    showWinAwardWork(award)
                }
                Dialogs.gameWinDialog.value = award
            } else {
                // A win before the last stage shows the win dialog with an empty award.
                Dialogs.gameWinDialog.value = Award()
            }
        } else {
            Dialogs.gameLoseDialog.value = true
            GuideManager.onGameOver()
        }
        MusicManager.playBackground()
    }

    suspend fun gainDrop(dropType: Int, dropNumber: Int):Award {
        // The award is computed on gameDispatcher and the player's updateId is bumped, then the
        // award is granted and returned to the caller.
        return peekDrop(dropType, dropNumber).apply {
            player.value = player.value.copy(updateId = player.value.updateId + 1L)
            gainAward(this)
        }
    }

    private suspend fun peekDrop(dropType: Int, dropNumber: Int):Award {
        return withContext(gameDispatcher) {
            peekDropWork(dropType, dropNumber)
        }
    }

    suspend fun buyTcgCards(cost: Int) {
        // Money is spent before the pack is built.
        if (!tryUseMaterial("key_money", cost)) {
            toast("资源不足")
            return
        }
        try {
            // Groups the pool by type, and then keeps 5 shuffled cards per type.
            val cardTypeToCards = mutableMapOf<Int, MutableList<TcgCard>>()
            gameCore.tcgCardPool.forEach {
                val list = cardTypeToCards.getOrPut(it.type) {
                    mutableListOf()
                }
                list.add(it)
            }
            val cardTypeToRandomCards = cardTypeToCards.mapValues {
                it.value.shuffled(RANDOM).take(5)
            }
            val cardTypePool = gameCore.tcgCardTypePool
            val drops = mutableListOf<Int>()
            // For each of the 5 slots, types are tried in reverse pool order; the first whose rate
            // passes tcgChance, or type id 1, supplies the card, so id 1 acts as the fallback.
            // Slot 2 takes the third card of that type's shuffled five.
            repeat(5) { index ->
                cardTypePool.reversed().run {
                    forEach {
                        if (it.rate.tcgChance() || it.id == 1) {
                            drops.add(cardTypeToRandomCards[it.id]!![index].id)
                            // return@repeat ends this slot after one card is picked.
                            return@repeat
                        }
                    }
                }
            }
            Dialogs.awardTcgCardDialog.value = Award(
                tcgCards = drops
            ).apply {
                gainAward(this)
            }
            Effects.restartEffect(pkgOpenEffect)
            MusicManager.playSound(SoundEffect.OpenChest)
        } catch (e: Exception) {
            toast("数据异常")
        }
    }
}

/**
 * Packs ids and counts as two parallel lists in the same order.
 */
fun List<TcgCard>.toTcgCardsObject(): TcgCardsObject =
    TcgCardsObject(map { it.id }, map { it.count })
