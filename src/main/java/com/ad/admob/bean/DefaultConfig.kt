/*
 * Builds the built-in ad configuration. It appends each of the four group lists from the bean
 * builders to its AdConfig list and attaches a map from every lowercase AdConstants name to "4.0".
 * The config is saved before it is returned. Each call creates a fresh AdConfig and saves again.
 */
package com.ad.admob.bean

import com.ad.admob.model.AdConfig
import com.ad.admob.utli.saveAdConfig

object DefaultConfig {

    fun getConfig(): AdConfig {
        val config = AdConfig()
        // InterNormal and NativeNormal return empty lists, so lwoge and jnr gain no groups here.
        config.ebylr.addAll(InterHigh.getInterHigh())
        config.lwoge.addAll(InterNormal.getInterNormal())
        config.wmzul.addAll(NativeHigh.getNativeHigh())
        config.jnr.addAll(NativeNormal.getNativeNormal())
        // The map gets 19 keys, all set to the string "4.0". The keys are literals rather than
        // AdConstants references.
        config.zcleb = mutableMapOf<String, String>().apply {
            put("open_splash", "4.0")
            put("inter_splash", "4.0")
            put("inter_server", "4.0")

            put("inter_success_connect", "4.0")
            put("inter_disconnect_connect", "4.0")

            put("inter_click_return", "4.0")
            put("inter_cancel_connect", "4.0")
            put("inter_fail_connect", "4.0")

            put("inter_ip", "4.0")
            put("inter_wifi", "4.0")
            put("inter_speed", "4.0")

            put("native_home", "4.0")
            put("native_wifi", "4.0")
            put("native_ip", "4.0")
            put("native_speed", "4.0")
            put("native_connection", "4.0")
            put("native_server_list", "4.0")
            put("native_fail_results", "4.0")
            put("native_cancel_results", "4.0")
        }
        config.saveAdConfig()
        return config
    }
}
