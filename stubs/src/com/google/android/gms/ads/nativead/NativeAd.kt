// Stand-in for Google Mobile Ads' NativeAd and NativeAdView (the SDK is not available here): a
// blank native ad whose view reports its impression and the clicks on its asset views.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.ResponseInfo

class NativeAd internal constructor(private var adListener: AdListener?) {

    val headline: String? = null
    val body: String? = null
    val callToAction: String? = null
    val responseInfo = ResponseInfo(null)

    // A destroyed ad reports nothing more.
    fun destroy() {
        adListener = null
    }

    internal fun reportImpression() {
        adListener?.onAdImpression()
    }

    internal fun reportClick() {
        adListener?.onAdClicked()
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null

    /** Binds the ad: its asset views report clicks, and the impression follows on the main looper. */
    fun setNativeAd(nativeAd: NativeAd) {
        listOfNotNull(headlineView, bodyView, callToActionView).forEach {
            it.setOnClickListener { nativeAd.reportClick() }
        }
        Handler(Looper.getMainLooper()).post { nativeAd.reportImpression() }
    }
}
