/*
 * Defines the no-op event hooks that AdManager calls on each registered listener. Each hook gets
 * either the model involved or the ad place and type of a show attempt.
 */
package com.ad.admob.manager

import com.ad.admob.model.AdUnit
import com.ad.admob.model.MyAdModel

/**
 * Receives AdManager's events; each screen overrides only the callbacks it needs.
 */
abstract class AdStateListener {
    /**
     * Fired at the start of every load, so each retry fires it again.
     */
    open fun onAdRequest(adModel: MyAdModel) {}
    open fun onAdLoaded(adModel: MyAdModel) {}
    /**
     * Fired right after onAdLoaded for the same model.
     */
    open fun adHasLoaded(adModel: MyAdModel) {}
    open fun onAdLoadFailed(adModel: MyAdModel) {}
    open fun onAdOverdue(adModel: MyAdModel) {}
    /**
     * The first event of each full-screen show attempt. It is followed either by the show or by
     * one of the error events, and then by onInterAdDisplayFinished.
     */
    open fun onAdTryShow(adPlace: String, adTypeInter: Int) {}
    open fun onAdErrorPlace(adPlace: String, adTypeInter: Int) {}
    open fun onAdErrorType(adPlace: String, adTypeInter: Int) {}
    open fun onAdUnLoaded(adPlace: String, adTypeInter: Int) {}
    open fun onAdLimited(adPlace: String, adTypeInter: Int) {}
    open fun onInterAdDisplayed(adModel: MyAdModel) {}
    open fun onInterAdClicked(adModel: MyAdModel) {}
    open fun onInterAdShowFailed(adModel: MyAdModel) {}
    open fun onInterAdDisplayFinished() {}
    open fun onNativeAdDisplayed(adModel: MyAdModel) {}
    open fun onNativeAdClicked(adModel: MyAdModel) {}
    open fun onAdPaid(
        currencyCode: String,
        precisionType: Int,
        valueMicros: Long,
        adInfo: AdUnit,
        isLoadInNet: Boolean,
        adPlace: String
    ) {}
}
