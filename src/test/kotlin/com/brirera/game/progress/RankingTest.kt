/*
 * Posts two records to each of the three rankings on the game server and reads them back. It then
 * points the client at a port where nothing listens and checks that a read fails softly, returning
 * an empty list and setting the snackbar text. The test changes the server URL property and resets
 * RetrofitManager.apiService, then restores both in a finally block.
 */
package com.brirera.game.progress

import com.brirera.game.GameTestRunner
import com.brirera.game.api.RetrofitManager
import com.brirera.game.api.RetrofitModel
import com.brirera.game.model.CardRecord
import com.brirera.game.model.GameRecord
import com.brirera.game.model.LevelRecord
import com.brirera.game.repository.Dialogs
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The three rankings are uploaded to and read from the game server. */
@RunWith(GameTestRunner::class)
class RankingTest {
    @Test
    fun rankingsUploadedAndRead() = runBlocking {
        // Each record list has two players, so a lost or duplicated post changes the result.
        val levels = listOf(LevelRecord("a", "甲", "", 12), LevelRecord("b", "乙", "", 30))
        val games = listOf(GameRecord("a", "甲", "", 12, 0, 18), GameRecord("b", "乙", "", 30, 1, 55))
        val cards = listOf(CardRecord("a", "甲", "", 12, 0.25), CardRecord("b", "乙", "", 30, 0.5))
        levels.forEach { RetrofitModel.postLevelRecord(it) }
        games.forEach { RetrofitModel.postGameRecord(it) }
        cards.forEach { RetrofitModel.postCardRecord(it) }
        // The records are compared as sets, so the order the server returns them in does not
        // matter.
        assertEquals(levels.toSet(), RetrofitModel.getLevelRecords().toSet())
        assertEquals(games.toSet(), RetrofitModel.getGameRecords().toSet())
        assertEquals(cards.toSet(), RetrofitModel.getCardRecords().toSet())

        // Without the server the lists are empty and the player is told
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val url = System.getProperty("game.server.url")
        System.setProperty("game.server.url", "http://${InetAddress.getLoopbackAddress().hostAddress}:$closedPort/")
        // Reset so the next call builds its service from the changed URL.
        RetrofitManager.apiService = null
        try {
            Dialogs.snackbar.value = ""
            assertEquals(emptyList<LevelRecord>(), RetrofitModel.getLevelRecords())
            assertEquals("网络异常", Dialogs.snackbar.value)
        } finally {
            System.setProperty("game.server.url", url)
            RetrofitManager.apiService = null
        }
    }
}
