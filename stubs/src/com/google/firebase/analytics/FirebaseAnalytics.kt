// Stand-in for Firebase Analytics (a remote service): events and user properties are recorded
// locally, as a log line each and in lists a test can read.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        val copy = if (params == null) Bundle() else Bundle(params)
        events.add(name to copy)
        @Suppress("DEPRECATION")
        val text = copy.keySet().sorted().joinToString(", ") { "$it=${copy.get(it)}" }
        Log.i(TAG, "event $name {$text}")
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
        Log.i(TAG, "user property $name=$value")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        // Every logged event in order, with a copy of its parameters.
        val events: MutableList<Pair<String, Bundle>> = mutableListOf()

        // The latest value of each user property.
        val userProperties: MutableMap<String, String?> = mutableMapOf()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
