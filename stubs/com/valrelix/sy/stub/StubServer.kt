// Stand-in for the app's server, which can't be had here: a small in-memory HTTP server (JDK
// HttpServer) on loopback. It loads its records from a JSON seed file and answers each call that
// the app makes from them. A call without a token that it knows gets 401.
package com.valrelix.sy.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

class StubServer(seed: File, port: Int = 0) {

    /** users [{name, token}], codes {code: coupon}, and one array of records for each list. */
    val state: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject
    private val users = state["users"].asJsonArray.map { it.asJsonObject }.associateBy { it["token"].asString }.toMutableMap()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private var charges = 0
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/')
            val body = JsonParser.parseString(exchange.requestBody.reader().readText().ifEmpty { "{}" }).asJsonObject
            val user = users[exchange.requestHeaders.getFirst("token")]
            val (code, reply) = if (path == "login") 200 to login(body)
                    else if (user == null) 401 to error("login expired")
                    else answer(path, body, user)
            val bytes = reply.toString().toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    fun records(name: String): MutableList<JsonElement> = state[name].asJsonArray.asList()

    private fun error(message: String) = JsonObject().apply { addProperty("error", message) }

    private fun login(body: JsonObject): JsonObject {
        val reply = JsonObject().apply { add("name", body["name"]); addProperty("token", UUID.randomUUID().toString()) }
        users[reply["token"].asString] = reply
        return reply
    }

    /** A record matches when each of the request's fields has the same value in it. */
    private fun matches(record: JsonElement, body: JsonObject) = body.entrySet().all { record.asJsonObject[it.key] == it.value }

    private fun answer(path: String, body: JsonObject, user: JsonObject): Pair<Int, JsonElement> = when (path) {
        "user/name" -> 200 to user.apply { add("name", body["name"]) }
        "coupon/exchange" -> state["codes"].asJsonObject.remove(body["code"].asString)
                ?.let { records("coupons").add(it); 200 to it } ?: (400 to error("兑换码无效"))
        "favorite/cancel" -> 200 to JsonObject().apply { addProperty("removed", records("favorites").removeIf { matches(it, body) }) }
        "charge" -> 200 to body.deepCopy().apply { addProperty("id", "ch_" + ++charges) }
        else -> if (!state.has(path)) 404 to error("no such call")
                else 200 to JsonObject().apply { add("list", JsonArray().apply { records(path).filter { matches(it, body) }.forEach(::add) }) }
    }
}
