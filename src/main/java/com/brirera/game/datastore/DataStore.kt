/*
 * Defines the preferences DataStore where the game keeps its settings and progress, together with
 * the string keys for its entries. The keys are plain constants, and the dataStore extension gives
 * any Context the single store behind them.
 */
package com.brirera.game.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * File name of the store. Changing it, like changing a key value, points the app at a new empty
 * file.
 */
private const val DS_NAME = "_settings1"

// 这些的key，一旦上线，不能修改，修改了就丢失数据了
const val KEY_GUIDE_INDEX = "key_guide"
const val KEY_PROGRESS = "key_game_progress"
const val KEY_MONEY = "key_money"
const val KEY_PASS_LEVEL = "pass_level"
const val KEY_SPEED = "key_speed"
const val KEY_TURN_DATA = "key_turn_data"
const val KEY_CARDS = "key_cards"
/**
 * Constant names and stored strings do not always match, as here and on several debug lines below.
 * Only the string is persisted, so a constant may be renamed as long as its value is kept.
 */
const val KEY_CD_1 = "debug_level_200"
const val KEY_GUAJI_10 = "debug_show_record"
const val KEY_LEARNING_10 = "debug_achieve_all"
const val KEY_AUTO_REWARD = "setting_auto_reward"
const val KEY_FAST_CARD = "setting_fast_card"

const val KEY_FIRST_EQUIP = "key_first_equip"
const val KEY_AUTO_DRAW_CARD = "setting_auto_draw_card"

const val KEY_TALENT_POINT = "key_talent_point"
const val KEY_MUTE_ONLY_MUSIC = "setting_music_mute"

const val KEY_100_REPUTATION = "debug_hp_100"

const val KEY_EXP = "key_exp"
/**
 * Ends with an underscore, as a few other keys below do. That underscore is part of the stored
 * string and must be kept exactly.
 */
const val KEY_TALENT_LEVEL = "key_talent_level_"
const val KEY_GAME_TASK = "game_task"
const val KEY_MUTE = "key_mute"
const val KEY_TCG_CARDS = "key_tcg_cards"
const val KEY_TCG_AWARD = "setting_tcg_award_"
const val KEY_INFINITE_MATERIAL = "debug_infinite_material"
const val KEY_UNLOCK_ALL = "debug_unlock_all"
const val KEY_SUBJECT_EXP = "key_subject_level_"
const val KEY_GUAJI_START_TIME_IN_MILLIS = "guaji_start_time_in_millis"
const val KEY_GAME_TASK_UPDATE_TIME_IN_MILLIS = "game_task_update_time_in_millis"
const val KEY_GAME_TASK_PROGRESS = "game_task_progress_"
const val KEY_LIMIT_CHEST = "limit_chest"
const val KEY_LIMIT_CHEST_UPDATE_TIME_IN_MILLIS = "limit_chest_update_time_in_millis"
const val KEY_SHOP_CHEST = "shop_chest"
const val KEY_SHOP_CHEST_UPDATE_TIME_IN_MILLIS = "shop_chest_update_time_in_millis"
const val KEY_TASK_CHEST = "task_chest"
const val KEY_TASK_CHEST_UPDATE_TIME_IN_MILLIS = "task_chest_update_time_in_millis"
const val KEY_DEBUG_ENABLED = "debug_enabled"
const val KEY_EASY_SKILL = "debug_easy_skill"
const val KEY_ALL_MONEY = "key_all_money"
const val KEY_SKIP_AD = "debug_skip_ad"
const val KEY_FAST_SCENE = "setting_fast_scene"
const val KEY_HIDE_NEW_GAME = "setting_hide_new_game"
const val KEY_CARD_NO_LIMIT = "debug_single_step"
const val KEY_NEED_SHOW_PRIVACY = "key_privacy"
const val KEY_NEED_SHOW_PERMISSION = "key_permission"
const val KEY_COMPANY_NO_BROKE = "debug_infinite_balls"
const val KEY_VERIFIED = "key_verified"
const val KEY_PLOT = "key_plot"
const val KEY_UNBREAKABLE = "debug_unbreakable"
const val KEY_FIRST_TIME = "key_first_time"
const val KEY_POINT = "key_point"
const val KEY_DRAW_CARD_TIPS = "setting_draw_card_tips"
const val KEY_SKIP_AD_EVIDENCE = "skip_ad_evidence"
const val KEY_USE_SYSTEM_FONT = "setting_use_system_font"
const val KEY_SHOW_ALL_INFO = "debug_debug_map"
const val KEY_FIRST_BOSS = "key_first_boss"

const val KEY_NORMAL_PACKAGE = "key_normal_package"
const val KEY_RARE_PACKAGE = "key_rare_package"

/**
 * Declared once at top level so that every Context reaching it shares one DataStore for this file.
 * The library rejects a second active DataStore on the same file.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = DS_NAME)
