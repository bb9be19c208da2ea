package com.ad.admob.utli

import com.ad.admob.bean.AdConstants
import com.ad.admob.model.AdConfig
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * Stores the config as JSON under AdConstants.MMKV_KEY_AD_CONFIG.
 */
fun AdConfig.saveAdConfig() {
    MMKV.defaultMMKV().encode(AdConstants.MMKV_KEY_AD_CONFIG, Gson().toJson(this))
}

/**
 * The stored config, or null when none was saved.
 */
fun readAdConfig(): AdConfig? {
    val json = MMKV.defaultMMKV().decodeString(AdConstants.MMKV_KEY_AD_CONFIG) ?: return null
    return Gson().fromJson(json, AdConfig::class.java)
}
