// Stand-in for Google Mobile Ads' banner AdView (the SDK is not available here): a blank banner.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        answerLoad({ adListener?.onAdLoaded() }, { adListener?.onAdFailedToLoad(it) })
    }
}
