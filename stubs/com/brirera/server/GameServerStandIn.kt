// Stand-in for the game's own server (the endpoints of the app's api/RankApi): a plain HTTP server on the
// loopback address that keeps saves and the three rankings in memory while it runs. It serves login_data with
// its own clock, refuses every redeem code (it holds none), and answers ad-skip requests with no evidence.
// Start it from a test with start(), or run it: main(args), where args[0] is the port (0 or none: any free one).
package com.brirera.server

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

object GameServerStandIn {
    // The wire forms, field for field as the app sends and reads them.
    data class GameSave(val userId: String, val timestamp: Long, val save: String)
    data class LoginData(val time: Long, val verified: Boolean)
    data class NetAward(val awardString: String, val count: Int)
    data class GameRecord(val id: String, val name: String, val picUrl: String, val level: Int, val difficult: Int, val gameLevel: Int)
    data class CardRecord(val id: String, val name: String, val picUrl: String, val level: Int, val progress: Double)
    data class LevelRecord(val id: String, val name: String, val picUrl: String, val level: Int)

    /** One ranking: the best record of each player, served best first. */
    private class Board<T : Any>(private val id: (T) -> String, private val order: Comparator<T>) {
        private val best = ConcurrentHashMap<String, T>()
        fun post(record: T) {
            best.merge(id(record), record) { old, new -> if (order.compare(new, old) <= 0) new else old }
        }
        fun top(): List<T> = best.values.sortedWith(order).take(100)
        fun clear() = best.clear()
    }

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val saves = ConcurrentHashMap<String, GameSave>()
    private val gameRecords = Board<GameRecord>({ it.id },
        compareByDescending<GameRecord> { it.difficult }.thenByDescending { it.gameLevel }.thenByDescending { it.level })
    private val cardRecords = Board<CardRecord>({ it.id },
        compareByDescending<CardRecord> { it.progress }.thenByDescending { it.level })
    private val levelRecords = Board<LevelRecord>({ it.id }, compareByDescending { it.level })

    private var server: HttpServer? = null

    /** The bound port, or 0 while stopped. */
    val port: Int
        @Synchronized get() = server?.address?.port ?: 0

    /** The address to use as the app's base URL while running. */
    val baseUrl: String
        get() = "http://${InetAddress.getLoopbackAddress().hostAddress}:$port/"

    /** Starts on the loopback address ([port] 0: any free port) and returns the bound port; if running, returns its port. */
    @Synchronized
    fun start(port: Int = 0): Int {
        server?.let { return it.address.port }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        s.start()
        server = s
        return s.address.port
    }

    /** Stops the server; what it held is dropped. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        saves.clear()
        listOf(gameRecords, cardRecords, levelRecords).forEach { it.clear() }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val bound = start(args.firstOrNull()?.toInt() ?: 0)
        println("GameServerStandIn listening on $baseUrl (port $bound)")
    }

    /** Routes by the last path segment, so any base path in front of the endpoints works. */
    private fun handle(exchange: HttpExchange) {
        val endpoint = exchange.requestURI.path.substringAfterLast('/')
        val query = parseQuery(exchange.requestURI.rawQuery)
        val post = exchange.requestMethod == "POST"
        val body = if (post) exchange.requestBody.readBytes().toString(Charsets.UTF_8) else ""
        try {
            when {
                endpoint == "save" && post -> {
                    val save = read<GameSave>(body)
                    saves[save.userId] = save
                    reply(exchange, 200, "")
                }
                endpoint == "save" -> {
                    val save = query["userId"]?.let { saves[it] }
                    if (save == null) reply(exchange, 404, "") else reply(exchange, 200, write(save))
                }
                endpoint == "login_data" -> reply(exchange, 200, write(LoginData(System.currentTimeMillis(), false)))
                // No redeem code is known here: no award, and a code is never accepted.
                endpoint == "awards" -> reply(exchange, 200, write(NetAward("", 0)))
                endpoint == "code" -> reply(exchange, 200, "false")
                // Nobody has paid to skip ads: no evidence.
                endpoint == "ad" -> reply(exchange, 200, write(NetAward("", 0)))
                endpoint == "game_record_v2" && post -> { gameRecords.post(read(body)); reply(exchange, 200, "") }
                endpoint == "card_record_v2" && post -> { cardRecords.post(read(body)); reply(exchange, 200, "") }
                endpoint == "level_record_v2" && post -> { levelRecords.post(read(body)); reply(exchange, 200, "") }
                endpoint == "game_records" -> reply(exchange, 200, writeList(gameRecords.top()))
                endpoint == "card_records" -> reply(exchange, 200, writeList(cardRecords.top()))
                endpoint == "level_records" -> reply(exchange, 200, writeList(levelRecords.top()))
                else -> reply(exchange, 404, "")
            }
        } catch (e: Exception) {
            reply(exchange, 400, "")
        }
    }

    private inline fun <reified T : Any> read(json: String): T =
        moshi.adapter(T::class.java).fromJson(json) ?: throw IllegalArgumentException("empty body")

    private inline fun <reified T : Any> write(value: T): String = moshi.adapter(T::class.java).toJson(value)

    private inline fun <reified T : Any> writeList(values: List<T>): String =
        moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java)).toJson(values)

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore('=')
            val value = it.substringAfter('=', "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}
