package com.ad.admob.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ad.admob.bean.AdConstants
import com.ad.admob.manager.manager.AdManager
import com.ad.admob.model.MyAdModel

/**
 * Shows a native ad of the home placement. While attached it is told by AdManager when one is
 * ready, and shows it if it shows none yet.
 */
class MyNativeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val placement = AdConstants.PLACEMENT_NATIVE_MAIN
    private val adPlace = AdConstants.native_home
    private var shownAd: MyAdModel? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AdManager.addNativeView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AdManager.removeNativeView(this)
        shownAd?.destroy()
        shownAd = null
        removeAllViews()
    }

    fun onNativeAdReady(readyPlacement: String) {
        if (shownAd == null && readyPlacement == placement) replaceNativeAd()
    }

    /**
     * Puts a fresh ready ad in place of the shown one; with none ready, the shown one stays and a
     * load starts.
     */
    fun replaceNativeAd() {
        val model = AdManager.takeNativeAd(placement)
        if (model == null) {
            AdManager.startLoadAd(placement)
            return
        }
        model.showAd(AdManager.mActivity, adPlace)
        // A taken model is always loaded, so it always gives a view.
        val adView = model.getNativeAdView(this, AdConstants.PLACEMENT_NATIVE_TYPE_BIG)!!
        shownAd?.destroy()
        removeAllViews()
        addView(adView)
        shownAd = model
    }
}
