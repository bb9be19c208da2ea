package com.quick.quick_http

/**
 * The backend's answer to getVpsListV2. Every field has a default so Gson can build it.
 */
class ServerBean {
    var data: DataBean? = null

    class DataBean {
        var useLocalTunnel: Boolean = false

        // Gson fills this with an ArrayList.
        var freeServers: List<FreeServersBean>? = null

        class FreeServersBean {
            var name: String? = null
            var address: String? = null
            var uPort: String? = null
            var tPort: String? = null
            var bigCountry: String? = null

            // Measured round trip in ms, set by the ping.
            var delay: Int = 0
            var isConnected: Boolean = false

            // elapsedRealtime of the moment the connection succeeded.
            var connSuccessTime: Long = 0
        }
    }
}
