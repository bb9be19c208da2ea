package com.ad.admob.ad.admob

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ad.admob.bean.AdConstants
import com.ad.admob.manager.manager.AdManager
import com.ad.admob.model.AdUnit
import com.ad.admob.model.MyAdModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Wraps one native ad for the unit in adInfo and holds at most one loaded ad at a time. Clicks and
 * impressions of the shown view come back through onInterAdClicked and onInterAdDisplayed.
 */
class AdmobNative(
    adInfo: AdUnit,
    level: String
) : MyAdModel(adInfo) {

    private var nativeAd: NativeAd? = null
    private val adRequest: AdRequest = AdRequest.Builder().build()

    init {
        this.level = level
    }

    override fun load() {
        onAdRequest?.invoke()
        AdLoader.Builder(AdManager.mContext, adInfo.bianhao)
            .forNativeAd { ad ->
                nativeAd = ad
                onAdLoaded?.invoke()
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    nativeAd = null
                    loadErrorCode = "30" + loadAdError.code
                    loadErrorMsg = loadAdError.message
                    onAdLoadFailed?.invoke()
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    onInterAdClicked?.invoke()
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    onInterAdDisplayed?.invoke()
                }
            })
            .build()
            .loadAd(adRequest)
    }

    /**
     * A native ad is shown by placing the view from getNativeAdView; this only records the place.
     */
    override fun showAd(activity: Activity, adPlace: String) {
        this.adPlace = adPlace
    }

    override fun isReady(): Boolean {
        return nativeAd != null
    }

    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun getNetWorkName(): String {
        var adapterClassName = "admob"
        nativeAd?.let {
            val mediationAdapterClassName = it.responseInfo.mediationAdapterClassName
            if (!TextUtils.isEmpty(mediationAdapterClassName)) {
                adapterClassName = mediationAdapterClassName!!.substring(
                    mediationAdapterClassName.lastIndexOf(".") + 1
                )
            }
        }
        return adapterClassName
    }

    /**
     * Builds headline, body (left out for the small type) and call-to-action in a NativeAdView
     * bound to the loaded ad, or null when none is loaded.
     */
    override fun getNativeAdView(parentLayout: ViewGroup, adType: Int): View? {
        val ad = nativeAd ?: return null
        val context = parentLayout.context
        val adView = NativeAdView(context)
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val headline = TextView(context).apply { text = ad.headline }
        column.addView(headline)
        adView.headlineView = headline
        if (adType != AdConstants.PLACEMENT_NATIVE_TYPE_SMALL) {
            val body = TextView(context).apply { text = ad.body }
            column.addView(body)
            adView.bodyView = body
        }
        val action = Button(context).apply { text = ad.callToAction }
        column.addView(action)
        adView.callToActionView = action
        adView.addView(column)
        adView.setNativeAd(ad)
        return adView
    }

}
