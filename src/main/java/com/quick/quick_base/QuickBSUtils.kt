package com.quick.quick_base

import android.content.Context
import android.net.ConnectivityManager

object QuickBSUtils {

    private const val ONE_DAY_MS = 24 * 60 * 60 * 1000L

    /**
     * True once 24 h have passed since the first use. A first use that was never stored (-1)
     * counts as the first day.
     */
    fun isMoreThanOneDay(now: Long, firstUse: Long): Boolean {
        return firstUse > 0 && now - firstUse >= ONE_DAY_MS
    }

    // e.g. 3723000 gives "01:02:03"; hours keep counting past 24.
    fun getHHmmssTimeStr(ms: Long): String {
        val seconds = ms / 1000
        return "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /**
     * Kind of the active network: "wifi", "mobile", "ethernet", "other", or "none" when not
     * connected.
     */
    @Suppress("DEPRECATION")
    fun getAPNType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return "none"
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            else -> "other"
        }
    }
}
