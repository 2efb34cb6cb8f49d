/*
 * Wraps each server call made through the RetrofitManager singleton so that callers get a fallback
 * value instead of an exception. Every method except the two save calls catches any Exception,
 * shows a network-error toast, and returns an empty or default result. The save calls let failures
 * reach the caller. getAwards also decrypts and parses its response before returning it.
 */
package com.brirera.game.api

import com.brirera.core.json.MoshiInstance
import com.brirera.game.ad.AESUtils3
import com.brirera.game.cloud.NetAward
import com.brirera.game.cloud.saver.GameSave
import com.brirera.game.logic.award.Award
import com.brirera.game.model.CardRecord
import com.brirera.game.model.GameRecord
import com.brirera.game.model.LevelRecord
import com.brirera.game.model.LoginData
import com.brirera.game.util.toast

object RetrofitModel {
    /**
     * Failures are swallowed after the toast, so the caller cannot tell whether the record was
     * actually posted.
     */
    suspend fun postLevelRecord(levelRecord: LevelRecord) {
        try {
            RetrofitManager.getInstance().postLevelRecord(levelRecord)
        } catch (e: Exception) {
            "网络异常".toast()
        }
    }

    suspend fun postGameRecord(gameRecord: GameRecord) {
        try {
            RetrofitManager.getInstance().postGameRecord(gameRecord)
        } catch (e: Exception) {
            "网络异常".toast()
        }
    }

    suspend fun postCardRecord(cardRecord: CardRecord) {
        try {
            RetrofitManager.getInstance().postCardRecord(cardRecord)
        } catch (e: Exception) {
            "网络异常".toast()
        }
    }

    suspend fun getLevelRecords(): List<LevelRecord> {
        try {
            return RetrofitManager.getInstance().getLevelRecords()
        } catch (e: Exception) {
            "网络异常".toast()
        }
        // Reached only when the request threw, so an empty list looks the same as a server that
        // returned no records.
        return listOf()
    }

    suspend fun getGameRecords(): List<GameRecord> {
        try {
            return RetrofitManager.getInstance().getGameRecords()
        } catch (e: Exception) {
            "网络异常".toast()
        }
        return listOf()
    }

    suspend fun getCardRecords(): List<CardRecord> {
        try {
            return RetrofitManager.getInstance().getCardRecords()
        } catch (e: Exception) {
            "网络异常".toast()
        }
        return listOf()
    }

    suspend fun getAwards(
        userId: String,
        codes: String,
        data: String,
        versionCode: Int,
    ): Award {
        try {
            // Any exception from the request, the decryption or the JSON parsing lands in the same
            // catch and yields a default Award.
            val netAward = RetrofitManager.getInstance().getAwards(codes, data, versionCode)
            // The award payload is encrypted with the user id as key
            return MoshiInstance.instance.adapter(Award::class.java).fromJson(
                AESUtils3.decrypt(netAward.awardString, userId) ?: ""
            ) ?: Award()
        } catch (e: Exception) {
            "网络异常".toast()
        }
        return Award()
    }

    suspend fun useCode(codes: String, data: String, versionCode: Int): Boolean {
        try {
            return RetrofitManager.getInstance().useCode(codes, data, versionCode)
        } catch (e: Exception) {
            "网络异常".toast()
        }
        // False covers both a code the server refused and a request that failed.
        return false
    }

    suspend fun getAd(data: String, versionCode: Int): NetAward {
        try {
            return RetrofitManager.getInstance().getAd(data, versionCode)
        } catch (e: Exception) {
            "网络异常".toast()
        }
        // Fallback returned only after a failed request: an empty string and zero.
        return NetAward("", 0)
    }

    suspend fun getLoginData(versionCode: Int): LoginData {
        try {
            return RetrofitManager.getInstance().getLoginData(versionCode)
        } catch (e: Exception) {
            "网络异常".toast()
        }
        // Default login data returned when the request throws.
        return LoginData(0, false)
    }



    /**
     * No try/catch here, so network or parse errors propagate and the caller must handle them.
     */
    suspend fun getGameSave(userId: String): GameSave? {
        return RetrofitManager.getInstance().getSave(userId)
    }


    /**
     * Also unguarded: a failed upload throws instead of showing a toast.
     */
    suspend fun postGameSave(save: GameSave) {
        RetrofitManager.getInstance().postSave(save)
    }
}
