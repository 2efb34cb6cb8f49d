/*
 * Loads each game configuration text file in a fixed order and hands each parsed result to a
 * ConfigHolder. Each ConfigLoader pairs a file name with a parser. loadConfigs walks the list one
 * entry at a time, asks the loader to load, then stores the loader's key and config on the holder.
 */
package com.brirera.game.config

import com.brirera.core.config.BubbleConfigParser
import com.brirera.core.config.BuffConfigParser
import com.brirera.core.config.CardConfigParser
import com.brirera.core.config.ChestConfigParser
import com.brirera.core.config.CommonConfigParser
import com.brirera.core.config.ConfigHolder
import com.brirera.core.config.DungeonConfigParser
import com.brirera.core.config.GameTaskConfigParser
import com.brirera.core.config.IdleConfigParser
import com.brirera.core.config.LevelConfigParser
import com.brirera.core.config.SkillConfigParser
import com.brirera.core.config.StudyConfigParser
import com.brirera.core.config.SubjectConfigParser
import com.brirera.core.config.TalentConfigParser
import com.brirera.core.config.TcgCardConfigParser
import com.brirera.core.config.TcgCardTypeConfigParser
import com.brirera.core.config.UnlockConfigParser

object ConfigManager {
    /**
     * The order of this list is the load order. skill.txt and talent_skill.txt each get their own
     * SkillConfigParser instance rather than sharing one.
     */
    val configLoaders = listOf(
        ConfigLoader("buff.txt", BuffConfigParser()),
        ConfigLoader("skill.txt", SkillConfigParser()),
        ConfigLoader("talent_skill.txt", SkillConfigParser()),
        ConfigLoader("unlock.txt", UnlockConfigParser()),
        ConfigLoader("dungeon.txt", DungeonConfigParser()),
        ConfigLoader("common.txt", CommonConfigParser()),
        ConfigLoader("subject.txt", SubjectConfigParser()),
        ConfigLoader("chest.txt", ChestConfigParser()),
        ConfigLoader("study.txt", StudyConfigParser()),
        ConfigLoader("card.txt", CardConfigParser()),
        ConfigLoader("tcg_card.txt", TcgCardConfigParser()),
        ConfigLoader("tcg_card_type.txt", TcgCardTypeConfigParser()),
        ConfigLoader("talent.txt", TalentConfigParser()),
        ConfigLoader("level.txt", LevelConfigParser()),
        ConfigLoader("task.txt", GameTaskConfigParser()),
        ConfigLoader("idle.txt", IdleConfigParser()),
        ConfigLoader("bubble.txt", BubbleConfigParser()),
    )
    suspend fun loadConfigs(configHolder: ConfigHolder){
        configLoaders.forEach {
            // This must run before key and config are read on the next line, because those are
            // read from the loader afterwards. A failure here propagates out of loadConfigs and
            // leaves the later entries unloaded.
            it.loadConfig()
            configHolder.setGameConfig(it.key, it.config)
        }
    }
}
