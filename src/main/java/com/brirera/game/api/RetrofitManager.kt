/*
 * Lazily builds one RankApi client and caches it, with JSON handled by the shared Moshi instance.
 * The base URL comes from the game.server.url system property when that is set, and from a fixed
 * fallback otherwise.
 */
package com.brirera.game.api

import com.brirera.core.json.MoshiInstance
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitManager {

    var apiService: RankApi? = null

    fun getInstance(): RankApi {
        if (apiService == null) {
            apiService = Retrofit.Builder()
                .baseUrl(System.getProperty("game.server.url") ?: "http://203.0.113.10:9795/yuansuqiu/api/v1/")
                .addConverterFactory(MoshiConverterFactory.create(MoshiInstance.instance))
                .build()
                .create(RankApi::class.java)
        }
        return apiService!!
    }

}
