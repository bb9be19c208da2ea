// Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not available here): a blank
// interstitial.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.answerLoad
import com.google.android.gms.ads.showFullScreen

class InterstitialAd private constructor() {

    var fullScreenContentCallback: FullScreenContentCallback? = null
    val responseInfo = ResponseInfo(null)

    /**
     * Unlike the SDK, this stub ignores the activity.
     */
    fun show(activity: Activity) {
        showFullScreen(fullScreenContentCallback)
    }

    companion object {
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            request: AdRequest,
            loadCallback: InterstitialAdLoadCallback
        ) {
            // Context, unit id and request are ignored here.
            answerLoad({ loadCallback.onAdLoaded(InterstitialAd()) }, { loadCallback.onAdFailedToLoad(it) })
        }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
