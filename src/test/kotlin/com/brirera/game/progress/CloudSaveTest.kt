package com.brirera.game.progress

import com.brirera.game.GameTestRunner
import com.brirera.game.application.GameApp
import com.brirera.game.cloud.saver.savePath
import com.brirera.game.datastore.setLongValueByKey
import com.brirera.game.repository.Dialogs
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The local save goes to the server under the player's id and comes back in place of the local one. */
@RunWith(GameTestRunner::class)
class CloudSaveTest {
    @Test
    fun uploadAndRestore() {
        val app = GameApp.instance
        // Signed out: nothing goes up and nothing comes down
        assertFalse(runBlocking { app.uploadCurrentSave() })
        expectNotice("暂无云存档") { assertNull(runBlocking { app.getCloudSave() }) }

        signIn()
        runBlocking { setLongValueByKey("key_money", 1234) }
        expectNotice("存档上传成功") { assertTrue(runBlocking { app.uploadCurrentSave() }) }
        val uploaded = File(savePath).readBytes()
        runBlocking { setLongValueByKey("key_money", 99) }
        assertFalse(uploaded.contentEquals(File(savePath).readBytes()))

        val save = runBlocking { app.getCloudSave() }!!
        assertEquals(app.objectId, save.userId)
        // Restoring puts the uploaded file in place, then restarts the app two seconds later; the
        // restart (which ends the process) is cut off here
        val restore = GameApp.globalScope.launch { app.useThisCloudSave(save) }
        waitFor(what = "restore") { Dialogs.snackbar.value == "存档同步成功，2秒后自动重启应用" }
        restore.cancel()
        assertArrayEquals(uploaded, File(savePath).readBytes())
    }
}
