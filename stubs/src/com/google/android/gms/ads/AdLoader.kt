// Stand-in for Google Mobile Ads' AdLoader (the SDK is not available here): loads blank native ads.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    private val onNativeAd: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {

    /**
     * Unlike the SDK, this stub ignores the request and answers with a blank NativeAd or no fill.
     */
    fun loadAd(request: AdRequest) {
        answerLoad(
            { onNativeAd?.onNativeAdLoaded(NativeAd(adListener)) },
            { adListener?.onAdFailedToLoad(it) }
        )
    }

    class Builder(context: Context, adUnitId: String) {
        private var onNativeAd: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            onNativeAd = listener
            return this
        }

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build(): AdLoader = AdLoader(onNativeAd, adListener)
    }
}
