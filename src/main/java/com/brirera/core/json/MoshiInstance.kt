/*
 * Holds one lazily built Moshi shared by every adapter here, registering the custom adapters
 * before KotlinJsonAdapterFactory so their types are not handled reflectively.
 */
package com.brirera.core.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiInstance {
    private val moshi by lazy {
        Moshi.Builder()
            .add(RoleIdentifierAdapter())
            .add(PropertyAdapter())
            .add(LevelAdapter())
            .add(SkillMasterAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    val instance: Moshi
        get() = moshi
}
