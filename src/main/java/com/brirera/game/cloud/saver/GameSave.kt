/*
 * Cloud save record: owner id, upload time in millis, hex-encoded zip.
 */
package com.brirera.game.cloud.saver

data class GameSave(
    val userId: String, //应该从TapTap拿ID
    val timestamp: Long,
    val save: String
)
