// Stand-in for the backend (POST getVpsListV2) and the two IP services (ip.json echo and
// json/{ip} lookup): one local HTTP server answering from the files in stubs/data, plus a TCP
// listener on each VPN server's address and tPort so those servers can be reached.
package com.quick.standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.StandardSocketOptions
import kotlin.concurrent.thread

object StandInServers {

    private var server: HttpServer? = null
    private val listeners = mutableListOf<ServerSocket>()

    /** Set by a test only: the backend then answers 503, as when it is down. */
    @Volatile
    var backendDown = false

    private fun dataFile(name: String) = File(System.getProperty("standin.data", "stubs/data"), name)

    /**
     * Starts everything once and points the app's three base URLs here. Returns that base URL.
     */
    @Synchronized
    fun start(): String {
        server?.let { return baseUrl(it) }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        http.createContext("/getVpsListV2") { ex ->
            ex.requestBody.readBytes()
            if (backendDown) send(ex, 503, """{"msg":"unavailable"}""")
            else if (ex.requestMethod == "POST") send(ex, 200, dataFile("servers.json").readText())
            else send(ex, 405, """{"msg":"POST only"}""")
        }
        http.createContext("/ip.json") { ex ->
            val address = ex.remoteAddress.address
            val body = JsonObject()
            body.addProperty("ip", address.hostAddress)
            body.addProperty("success", true)
            body.addProperty("type", if (address is Inet4Address) "IPv4" else "IPv6")
            send(ex, 200, body.toString())
        }
        http.createContext("/json/") { ex ->
            val ip = ex.requestURI.path.removePrefix("/json/")
            val table = JsonParser.parseString(dataFile("ipinfo.json").readText()).asJsonObject
            val row = table.getAsJsonObject(ip)
            val body = row?.deepCopy() ?: JsonObject()
            body.addProperty("status", if (row != null) "success" else "fail")
            if (row == null) body.addProperty("message", "not in table")
            body.addProperty("query", ip)
            send(ex, if (row != null) 200 else 404, body.toString())
        }
        http.start()
        server = http
        openServerPorts()
        val url = baseUrl(http)
        System.setProperty("quick.base_url", url)
        System.setProperty("quick.ip_url", url)
        System.setProperty("quick.ip_info_url", url)
        return url
    }

    // One listener per server with a tPort; it accepts connections and closes them.
    private fun openServerPorts() {
        val root = JsonParser.parseString(dataFile("servers.json").readText()).asJsonObject
        for (item in root.getAsJsonObject("data").getAsJsonArray("freeServers")) {
            val bean = item.asJsonObject
            val port = bean.get("tPort")?.asString.orEmpty()
            if (port.isEmpty()) continue
            // Shared with another test JVM running at the same time, if there is one.
            val socket = ServerSocket()
            socket.setOption(StandardSocketOptions.SO_REUSEPORT, true)
            socket.bind(InetSocketAddress(bean.get("address").asString, port.toInt()))
            listeners.add(socket)
            thread(isDaemon = true, name = "standin-${socket.localSocketAddress}") {
                try {
                    while (true) socket.accept().close()
                } catch (e: Exception) {
                    // closed by stop()
                }
            }
        }
    }

    private fun baseUrl(http: HttpServer) = "http://127.0.0.1:${http.address.port}/"

    private fun send(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        listeners.forEach { it.close() }
        listeners.clear()
    }
}
