/*
 * Holds the constants shared by the ad model and the default-config builders. The AD_TYPE,
 * PLATFORM, PLACEMENT, LEVEL and SHOW_TYPE values are the ones the bean builders store into AdUnit
 * and AdGroup fields. Each lowercase name has a matching literal key in the map that DefaultConfig
 * fills.
 */
package com.ad.admob.bean

object AdConstants {

    // 45 minutes
    const val OVERDUE_TIME = 2700000L
    const val FAIL_MAX_COUNT = 3

    const val MMKV_KEY_AD_CONFIG = "adConfig"
    const val MMKV_KEY_CLICK_RECORD = "clickRecord"

    const val PLATFORM_ADMOB = "admob"
    const val PLATFORM_MAX = "max"


    /**
     * Stored in AdUnit.leixing. A group's placement does not fix this type: interSplash holds an
     * AD_TYPE_OPEN unit.
     */
    const val AD_TYPE_NATIVE = 0
    const val AD_TYPE_INTER = 1
    const val AD_TYPE_OPEN = 2

    const val PLACEMENT_INTER_SPLASH = "interSplash"
    const val PLACEMENT_INTER_CONN = "interConnection"
    const val PLACEMENT_INTER_NORMAL = "interNormal"

    const val PLACEMENT_NATIVE_MAIN = "nativeMain"
    const val PLACEMENT_NATIVE_CONN = "nativeConnection"
    const val PLACEMENT_NATIVE_NORMAL = "nativeNormal"


    /**
     * Each lowercase value below equals its own name. DefaultConfig writes these keys again as
     * literals, so renaming a value here does not change that map.
     */
    const val open_splash = "open_splash"

    const val inter_splash = "inter_splash"
    const val inter_server = "inter_server"
    const val inter_success_connect = "inter_success_connect"
    const val inter_fail_connect = "inter_fail_connect"
    const val inter_disconnect_connect = "inter_disconnect_connect"
    const val inter_cancel_connect = "inter_cancel_connect"
    const val inter_click_return = "inter_click_return"
    const val inter_ip = "inter_ip"
    const val inter_wifi = "inter_wifi"
    const val inter_speed = "inter_speed"

    const val native_home = "native_home"
    const val native_wifi = "native_wifi"
    const val native_ip = "native_ip"
    const val native_speed = "native_speed"
    const val native_connection = "native_connection"
    const val native_server_list = "native_server_list"
    const val native_fail_results = "native_fail_results"
    const val native_cancel_results = "native_cancel_results"


    /**
     * Stored in AdGroup.ahudhs by the builders and passed to AdmobOpen as level.
     */
    const val LEVEL_HIGH = "levelH"
    const val LEVEL_NORMAL = "levelN"

    const val PLACEMENT_NATIVE_TYPE_BIG = 0
    const val PLACEMENT_NATIVE_TYPE_MEDIUM = 1
    const val PLACEMENT_NATIVE_TYPE_SMALL = 2

    const val SHOW_TYPE_HIGH = 0
    const val SHOW_TYPE_PASS = 1
    const val SHOW_TYPE_NORMAL = 2
}
