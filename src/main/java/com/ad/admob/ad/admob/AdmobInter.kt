/*
 * Loads one interstitial for the unit id in adInfo.bianhao through the Google Mobile Ads SDK and
 * holds it until destroy. load() fires onAdRequest, then the SDK callback either stores the ad and
 * fires onAdLoaded, or clears it, records the error and fires onAdLoadFailed. showAd attaches a
 * FullScreenContentCallback that forwards clicks, dismissal, show failures and impressions to the
 * function properties set by AdManager, then shows the ad. isReady only checks whether an ad is
 * held, so it stays true after a show until destroy clears the reference.
 */
package com.ad.admob.ad.admob

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.ad.admob.manager.manager.AdManager
import com.ad.admob.model.AdUnit
import com.ad.admob.model.MyAdModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Wraps one interstitial ad for the unit in adInfo and holds at most one loaded ad at a time.
 */
class AdmobInter(
    adInfo: AdUnit,
    level: String
) : MyAdModel(adInfo) {

    /**
     * Set only by a successful load; cleared by a failed load or by destroy.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Built once and reused for every load and retry of this model.
     */
    private val adRequest: AdRequest = AdRequest.Builder().build()

    init {
        this.level = level
    }

    override fun load() {
        // Fired before the SDK call so that AdManager can start timing the load.
        onAdRequest?.invoke()
        InterstitialAd.load(
            AdManager.mContext,
            adInfo.bianhao,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    interstitialAd = ad
                    onAdLoaded?.invoke()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    interstitialAd = null
                    // The SDK code gets a "30" prefix, so SDK code 3 is recorded as "303".
                    loadErrorCode = "30" + loadAdError.code
                    loadErrorMsg = loadAdError.message
                    onAdLoadFailed?.invoke()
                }
            }
        )
    }

    override fun showAd(activity: Activity, adPlace: String) {
        this.adPlace = adPlace
        // The callback is set before show so that this show's events reach the current function
        // properties. With no ad held, both this line and the show are skipped and no callback
        // fires.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                onInterAdClicked?.invoke()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // AdManager's handler destroys this model and finishes the display.
                onInterAdClosed?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                showErrorCode = "30" + adError.code
                showErrorMsg = adError.message
                onInterAdShowFailed?.invoke()
            }

            // As in AdmobOpen, the displayed event is reported on impression.
            override fun onAdImpression() {
                super.onAdImpression()
                onInterAdDisplayed?.invoke()
            }
        }
        interstitialAd?.show(activity)
    }

    override fun isReady(): Boolean {
        return interstitialAd != null
    }

    override fun destroy() {
        interstitialAd = null
    }

    override fun getNetWorkName(): String {
        var adapterClassName = "admob"
        interstitialAd?.let {
            val mediationAdapterClassName = it.responseInfo.mediationAdapterClassName
            if (!TextUtils.isEmpty(mediationAdapterClassName)) {
                // lastIndexOf gives -1 when there is no dot, so +1 keeps the whole name;
                // "a.b.CAdapter" gives "CAdapter".
                adapterClassName = mediationAdapterClassName!!.substring(
                    mediationAdapterClassName.lastIndexOf(".") + 1
                )
            }
        }
        return adapterClassName
    }

    override fun getNativeAdView(parentLayout: ViewGroup, adType: Int): View? {
        // An interstitial has no inline view.
        return null
    }

}
