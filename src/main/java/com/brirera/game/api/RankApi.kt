/*
 * Declares the game server's endpoints as Retrofit suspend functions, with paths relative to the
 * client's base URL. Cloud saves are fetched by user id and stored as a request body. Award, code
 * and ad calls send strings and the client version code as query parameters. Game, card and level
 * records are each listed by GET and submitted by POST to a separate "_v2" path.
 */
package com.brirera.game.api

import com.brirera.game.cloud.NetAward
import com.brirera.game.cloud.saver.GameSave
import com.brirera.game.model.CardRecord
import com.brirera.game.model.GameRecord
import com.brirera.game.model.LevelRecord
import com.brirera.game.model.LoginData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RankApi {

    /**
     * 这个接口用于获取存档
     */
    @GET("save")
    suspend fun getSave(
        @Query("userId") userId: String
    ): GameSave

    /**
     * 这个接口用于存储存档
     */
    @POST("save")
    suspend fun postSave(
        @Body save: GameSave
    )

    @GET("login_data")
    suspend fun getLoginData(
        @Query("versionCode") versionCode: Int
    ): LoginData

    @GET("awards")
    suspend fun getAwards(
        @Query("codes") codes: String,
        @Query("data") data: String,
        @Query("versionCode") versionCode: Int
    ): NetAward

    /**
     * Takes the same three query parameters as getAwards, but its response is decoded to a Boolean
     * rather than a NetAward.
     */
    @GET("code")
    suspend fun useCode(
        @Query("codes") codes: String,
        @Query("data") data: String,
        @Query("versionCode") versionCode: Int
    ): Boolean

    /**
     * The parameter named codes is sent under the query key "data".
     */
    @GET("ad")
    suspend fun getAd(
        @Query("data") codes: String,
        @Query("versionCode") versionCode: Int
    ): NetAward

    @GET("game_records")
    suspend fun getGameRecords(
    ): List<GameRecord>

    @POST("game_record_v2")
    suspend fun postGameRecord(@Body gameRecord: GameRecord)

    @GET("card_records")
    suspend fun getCardRecords(
    ): List<CardRecord>

    @POST("card_record_v2")
    suspend fun postCardRecord(@Body cardRecord: CardRecord)

    @GET("level_records")
    suspend fun getLevelRecords(
    ): List<LevelRecord>

    @POST("level_record_v2")
    suspend fun postLevelRecord(@Body levelRecord: LevelRecord)

}
