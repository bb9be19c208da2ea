package com.ad.admob.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * One ad of one unit. The platform model loads and shows it and reports through the function
 * properties, which AdManager sets.
 */
abstract class MyAdModel(val adInfo: AdUnit) {

    var level: String = ""
    var adPlace: String = ""
    var loadErrorCode: String = ""
    var loadErrorMsg: String = ""
    var showErrorCode: String = ""
    var showErrorMsg: String = ""
    // Whether the VPN was connected when the load ended.
    var isLoadInNet: Boolean = false
    // Duration of the last load in ms.
    var loadedTime: Long = 0L

    var onAdRequest: (() -> Unit)? = null
    var onAdLoaded: (() -> Unit)? = null
    var onAdLoadFailed: (() -> Unit)? = null
    var onInterAdClicked: (() -> Unit)? = null
    var onInterAdClosed: (() -> Unit)? = null
    var onInterAdShowFailed: (() -> Unit)? = null
    var onInterAdDisplayed: (() -> Unit)? = null

    abstract fun load()

    abstract fun showAd(activity: Activity, adPlace: String)

    abstract fun isReady(): Boolean

    abstract fun destroy()

    abstract fun getNetWorkName(): String

    abstract fun getNativeAdView(parentLayout: ViewGroup, adType: Int): View?
}
