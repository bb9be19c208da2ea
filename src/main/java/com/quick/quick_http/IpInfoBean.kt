package com.quick.quick_http

/**
 * The fields of the ip-api answer that the IP page shows. Gson reads numbers into these strings.
 */
class IpInfoBean {
    var lat: String? = null
    var lon: String? = null
    var city: String? = null
    var region: String? = null
}
