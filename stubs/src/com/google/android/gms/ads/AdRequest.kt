// Stand-in for Google Mobile Ads' AdRequest (the SDK is not available here). It also holds the
// stand-in's load and show delivery, shared by the ad classes, and its one test switch.
package com.google.android.gms.ads

import android.os.Bundle
import android.os.Handler
import android.os.Looper

class AdRequest private constructor(private val networkExtras: Map<Class<*>, Bundle>) {

    class Builder {
        private val extras = HashMap<Class<*>, Bundle>()

        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder {
            extras[adapterClass] = networkExtras
            return this
        }

        fun build(): AdRequest = AdRequest(HashMap(extras))
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3

        /** Test switch: the next this many loads fail with no fill. */
        @JvmField
        var failNextLoads = 0
    }
}

/** Answers one load on the main looper: a blank ad, or no fill while failNextLoads lasts. */
internal fun answerLoad(onLoaded: () -> Unit, onFailed: (LoadAdError) -> Unit) {
    val fail = AdRequest.failNextLoads > 0
    if (fail) AdRequest.failNextLoads--
    Handler(Looper.getMainLooper()).post {
        if (fail) {
            onFailed(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"))
        } else {
            onLoaded()
        }
    }
}

/** Full-screen display: shown and impression, then, in a later task, dismissed. */
internal fun showFullScreen(callback: FullScreenContentCallback?) {
    val handler = Handler(Looper.getMainLooper())
    handler.post {
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        handler.post { callback?.onAdDismissedFullScreenContent() }
    }
}
