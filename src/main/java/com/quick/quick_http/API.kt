/*
 * Holds the shared endpoint settings: three base URLs, relative paths for the service calls,
 * numeric error codes and a policy link.
 */
package com.quick.quick_http

class API {
    companion object {
        /**
         * Each base URL is a getter, so its system property is reread on every access, and the
         * default applies only when the property is unset.
         */
        val BASE_URL: String get() = System.getProperty("quick.base_url", "http://203.0.113.10/")
        val BASE_IP_URL: String get() = System.getProperty("quick.ip_url", "https://api.my-ip.io/")
        val BASE_IP_INFO_URL: String get() = System.getProperty("quick.ip_info_url", "http://ip-api.com/")

        const val Server_Error = 418
        const val Ip_Error = 419
        const val IpInfo_Error = 420

        const val GET_VPN_LIST = "getVpsListV2"

        const val GET_IP = "ip.json"
        const val GET_IP_INFO = "json/{ip}"

        const val POLICY_URL = "http://www.privacy-host.example/ios_privacy.html"
    }
}
