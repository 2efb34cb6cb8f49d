package com.brirera.game.cloud.saver

/**
 * A save moves as one GameSave record carrying its owner's user id.
 */
interface GameCloudSaver {

    /**
     * 上传本地存档到云端
     * @return 是否上传成功
     */
    suspend fun uploadCurrentSave(): Boolean

    /**
     * 从云端获取存档
     * @return 云存档
     */
    suspend fun getCloudSave(): GameSave?

    /**
     * 使用该云存档
     */
    suspend fun useThisCloudSave(save: GameSave)

}
