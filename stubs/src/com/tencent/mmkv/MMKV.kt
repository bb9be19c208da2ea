// Stand-in for Tencent MMKV (its native library loads on Android only): a small key-value store
// kept in the app's SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun decodeString(key: String): String? = prefs.getString(key, null)

    companion object {
        private lateinit var appContext: Context

        /** Returns the store's root folder, as MMKV does. */
        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext
            return appContext.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV =
            MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
    }
}
