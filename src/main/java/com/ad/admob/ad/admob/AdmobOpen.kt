/*
 * Wraps a single AdMob app open ad behind the MyAdModel contract. load requests a portrait ad for
 * adInfo.bianhao, keeps the result in appOpenAd and reports progress through the nullable
 * callbacks inherited from the base model. showAd attaches a full-screen callback and shows the
 * stored ad, isReady reports whether one is held, and destroy drops it. The expected order is
 * load, wait for onAdLoaded, then showAd. Calling showAd before a load succeeds does nothing and
 * fires no callback.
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
import com.google.android.gms.ads.appopen.AppOpenAd

class AdmobOpen(
    adInfo: AdUnit,
    level: String
) : MyAdModel(adInfo) {

    /**
     * Set only by a successful load and cleared by a failed load or by destroy; every other method
     * reads it through a safe call.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Built once per instance and reused by every load call.
     */
    private val adRequest: AdRequest = AdRequest.Builder().build()

    init {
        this.level = level
    }

    override fun load() {
        // Fired before the request starts, so listeners see the attempt even when the load later
        // fails.
        onAdRequest?.invoke()
        AppOpenAd.load(
            AdManager.mContext,
            adInfo.bianhao,
            adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    appOpenAd = ad
                    onAdLoaded?.invoke()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    appOpenAd = null
                    // The SDK code is prefixed with the text "30", so a code of 3 is stored as
                    // "303"; the show path uses the same prefix.
                    loadErrorCode = "30" + loadAdError.code
                    loadErrorMsg = loadAdError.message
                    onAdLoadFailed?.invoke()
                }

            }
        )
    }

    override fun showAd(activity: Activity, adPlace: String) {
        this.adPlace = adPlace
        // Attached before show so events from this display reach the listeners.
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                onInterAdClicked?.invoke()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                onInterAdClosed?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                showErrorCode = "30" + adError.code
                showErrorMsg = adError.message
                onInterAdShowFailed?.invoke()
            }

            // Display is reported at impression time through the inter-named callbacks;
            // onAdShowedFullScreenContent below adds nothing beyond the SDK default.
            override fun onAdImpression() {
                super.onAdImpression()
                onInterAdDisplayed?.invoke()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
            }
        }
        appOpenAd?.show(activity)
    }

    override fun isReady(): Boolean {
        // Showing does not clear the ad, so this stays true after a show until a failed load or
        // destroy.
        return appOpenAd != null
    }

    override fun destroy() {
        appOpenAd = null
    }

    /*
    Simple class name of the mediation adapter, or "admob" when there is none.
    */
    override fun getNetWorkName(): String {
        var adapterClassName = "admob"
        appOpenAd?.let {
            val mediationAdapterClassName =
                it.responseInfo.mediationAdapterClassName
            if (!TextUtils.isEmpty(mediationAdapterClassName)) {
                // With no dot, lastIndexOf gives -1, so the whole name is kept; "a.b.FooAdapter"
                // yields "FooAdapter".
                adapterClassName = mediationAdapterClassName!!.substring(
                    mediationAdapterClassName.lastIndexOf(".") + 1
                )
            }
        }
        return adapterClassName
    }

    override fun getNativeAdView(parentLayout: ViewGroup, adType: Int): View? {
        // App open ads draw full screen, so no view is built.
        return null
    }

}
