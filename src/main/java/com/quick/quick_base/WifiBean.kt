package com.quick.quick_base

/**
 * What the Wi-Fi page shows of the current network.
 */
class WifiBean(var type: String, var signal: String, var security: String)
