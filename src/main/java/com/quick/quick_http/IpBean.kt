/*
 * Holds the fields Gson fills from the IP lookup response; missing fields stay null or false.
 */
package com.quick.quick_http

class IpBean {
    var ip: String? = null

    var isSuccess = false

    var type: String? = null
}
