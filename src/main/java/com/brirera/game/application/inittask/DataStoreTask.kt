/*
 * Loads saved settings and progress from the datastore at startup and copies them into shared
 * singletons: dialog flags, game speed, music, pause timings, repository options, plot and guide
 * state, owned cards and experience. All reads run inside runBlocking, so execute returns only
 * after every stored value has been read. Repository.doInit runs last, once both card lists have
 * been filled.
 */
package com.brirera.game.application.inittask

import com.brirera.core.model.skill.Card
import com.brirera.core.model.tcg.TcgCard
import com.brirera.core.model.tcg.TcgCardsObject
import com.brirera.core.cardRuleEffectPauseTime
import com.brirera.game.application.GameApp
import com.brirera.game.cloud.NetAward
import com.brirera.game.datastore.getBooleanFlowByKey
import com.brirera.game.datastore.getListObject
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.datastore.getObject
import com.brirera.game.datastore.getObjectNullable
import com.brirera.game.logic.GuideManager
import com.brirera.game.logic.LevelManager
import com.brirera.game.logic.PlotManager
import com.brirera.game.logic.speed.GameSpeedManager
import com.brirera.game.music.MusicManager
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.effect.brokenPauseTime
import com.brirera.game.ui.theme.usingSystemFont
import com.roguelike.task.AloyTask
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

class DataStoreTask : AloyTask<GameApp> {

    override fun execute(context: GameApp) {
        runBlocking {
            // The privacy dialog shows when the key has never been written, because the default is
            // true.
            Dialogs.showPrivacyDialog.value = getBooleanFlowByKey("key_privacy", true).first()
            // The permission dialog is considered only after privacy has been accepted. It also
            // defaults to shown when its key is missing.
            if (!Dialogs.showPrivacyDialog.value) {
                val permission = getBooleanFlowByKey("key_permission", true).first()
                if (permission) {
                    Dialogs.showPermissionDialog.value = true
                }
            }
            GameApp.verified = getBooleanFlowByKey("key_verified", false).first()
            val speed = getLongFlowByKey("key_speed", 1).first()
            GameSpeedManager.setSpeed(speed.toInt())
            MusicManager.mute = getBooleanFlowByKey("key_mute").first()
            MusicManager.muteBoth = getBooleanFlowByKey("setting_music_mute").first()

            // The fast-scene setting cuts this pause from 2600 to 600 ms. The fast-card setting
            // below cuts the card rule pause from 2000 to 600 ms.
            brokenPauseTime = if (getBooleanFlowByKey("setting_fast_scene").first()) 600L else 2600L
            cardRuleEffectPauseTime = if (getBooleanFlowByKey("setting_fast_card").first()) 600L else 2000L
            Repository.hideNewGame = getBooleanFlowByKey("setting_hide_new_game").first()
            Repository.autoReward = getBooleanFlowByKey("setting_auto_reward").first()
            Repository.autoDrawCard = getBooleanFlowByKey("setting_auto_draw_card").first()
            Repository.drawCardTips = getBooleanFlowByKey("setting_draw_card_tips").first()
            usingSystemFont = getBooleanFlowByKey("setting_use_system_font").first()

            // A stored NetAward turns ads off
            Repository.noAd = getObjectNullable("skip_ad_evidence", NetAward::class.java).first() != null

            PlotManager.needShow.value = getBooleanFlowByKey("key_plot", true).first()
            GuideManager.guideIndex.value = getLongFlowByKey("key_guide", 0).first()

            // firstOrNull gives null when the flow emits nothing, and then no cards are added.
            // Each saved card is rebuilt from the core definition for its id. Only using, used and
            // count come from the save.
            val list = getListObject("key_cards", Card::class.java).firstOrNull()
            if (null != list) {
                Repository.cards.addAll(list.map {
                    Repository.gameCore
                        .getCardById(it.id).copy(using = it.using, used = it.used, count = it.count)
                })
            }

            try {
                // Only id and count are kept from each saved TCG card. Everything else comes from
                // the core definition.
                val tcgList = getListObject("key_tcg_cards", TcgCard::class.java).firstOrNull()
                if (null != tcgList) {
                    Repository.tcgCards.addAll(tcgList.map {
                        Repository.gameCore
                            .getTcgCardById(it.id).copy(count = it.count)
                    })
                }
            } catch (_: Exception) {
                // Older saves kept the TCG cards as parallel id and count lists
                getObject("key_tcg_cards", TcgCardsObject::class.java).firstOrNull()?.run {
                    // Each id is paired with the count at the same index in cardCounts.
                    cardIds.forEachIndexed { index, it ->
                        Repository.tcgCards.add(Repository.gameCore.getTcgCardById(it.toInt()).copy(count = cardCounts[index].toInt()))
                    }
                }
            }

            // Saved experience is a Long and is narrowed to Int before it is passed to gainExp
            // with the true flag.
            LevelManager.gainExp(getLongFlowByKey("key_exp").first().toInt(), true)

            // This runs after both card lists are loaded.
            Repository.doInit()
        }
    }
}
