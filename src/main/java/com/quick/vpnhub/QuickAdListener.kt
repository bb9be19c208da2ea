/*
 * Turns AdManager's ad lifecycle callbacks into analytics events sent through
 * QuickEventUtils.push. Each handler picks a native, inter or open event name from the ad type and
 * falls back to a generic name for any other type. The ad type comes from adModel.adInfo.leixing
 * or from the adTypeInter argument. Each handler then builds a bundle from the ad place, unit,
 * platform, load time and a result code. Native click and display callbacks are routed into the
 * inter handlers, so both formats share one reporting path.
 */
package com.quick.vpnhub

import com.ad.admob.bean.AdConstants.AD_TYPE_INTER
import com.ad.admob.bean.AdConstants.AD_TYPE_NATIVE
import com.ad.admob.bean.AdConstants.AD_TYPE_OPEN
import com.ad.admob.manager.AdStateListener
import com.ad.admob.manager.manager.AdManager
import com.ad.admob.model.AdUnit
import com.ad.admob.model.MyAdModel

object QuickAdListener {
    /**
     * Nothing in this object is reported until this registers the listener with AdManager.
     */
    fun initListener() {
        AdManager.addStateListener(listener)
    }


    /**
     * A single shared listener; every override calls super first, and all but adHasLoaded and
     * onAdPaid end by pushing one event.
     */
    private  val listener: AdStateListener = object : AdStateListener() {
        override fun onInterAdShowFailed(adModel: MyAdModel) {
            super.onInterAdShowFailed(adModel)
            var eventName = "ad_showFail"
            // The native, inter and open types pick the adn, adi and ado event names; any other value
            // keeps the generic fallback name set just above.
            when (adModel.adInfo.leixing) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_show_fail
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_show_fail
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_show_fail
                }
            }
            // The show-fail bundle repeats place and code in two joined forms; for example, place
            // "connect", code "1" and message "timeout" give "connect_1" and "(connect_1)timeout".
            QuickEventUtils.push(
                eventName, QuickEventUtils.getAdSceneAndShowBundle(
                    adModel.adPlace,
                    adModel.showErrorCode,
                    adModel.adPlace + "_" + adModel.showErrorCode,
                    "(" + adModel.adPlace + "_" + adModel.showErrorCode + ")" + adModel.showErrorMsg
                )
            )
        }

        override fun onInterAdClicked(adModel: MyAdModel) {
            super.onInterAdClicked(adModel)
            var eventName = "ad_click"
            when (adModel.adInfo.leixing) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_click
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_click
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_click
                }
            }


            // Click events carry only the unit's bianhao and pingtai, with no place or code.
            QuickEventUtils.push(
                eventName
                ,
                QuickEventUtils.getAdUnitBundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai
                )
            )
        }

        override fun onNativeAdClicked(curAdModel: MyAdModel) {
            super.onNativeAdClicked(curAdModel)
            // Because this delegates to onInterAdClicked, the base class receives both
            // onNativeAdClicked and onInterAdClicked for one native click, and the event name
            // still comes from leixing.
            onInterAdClicked(curAdModel)
        }


        override fun onNativeAdDisplayed(curAdModel: MyAdModel) {
            super.onNativeAdDisplayed(curAdModel)
            // As with clicks, a native display also reaches the base onInterAdDisplayed, and a
            // single display event is pushed.
            onInterAdDisplayed(curAdModel)
        }

        override fun onInterAdDisplayed(adModel: MyAdModel) {
            super.onInterAdDisplayed(adModel)
            var eventName = "ad_show"
            when (adModel.adInfo.leixing) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_show_suc
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_show_suc
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_show_suc
                }
            }
            // Successful shows use QuickEventUtils.code_200 and a fixed "successful" text, and
            // only this bundle also carries adModel.isLoadInNet.
            QuickEventUtils.push(
                eventName
                ,
                QuickEventUtils.getAdSceneAndShowAndNetBundle(
                    adModel.adPlace, QuickEventUtils.code_200,
                    adModel.adPlace + "_" + QuickEventUtils.code_200,
                    "(" + adModel.adPlace + "_" + QuickEventUtils.code_200 + ")successful",
                    adModel.isLoadInNet
                )
            )
        }

        override fun onAdTryShow(adPlace: String, adTypeInter: Int) {
            super.onAdTryShow(adPlace, adTypeInter)
            var eventName = "ad_try_show"
            // Place-level callbacks receive the type as an Int argument instead of reading it from
            // an ad model.
            when (adTypeInter) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_try_show
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_try_show
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_try_show
                }
            }
            // A show attempt is reported with the place alone.
            QuickEventUtils.push(
                eventName
                ,
                QuickEventUtils.getAdSceneBundle(adPlace)
            )
        }

        override fun onAdErrorType(adPlace: String, adTypeInter: Int) {
            super.onAdErrorType(adPlace, adTypeInter)
            var eventName = "ad_unLoaded"
            when (adTypeInter) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_show_fail
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_show_fail
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_show_fail
                }
            }
            // A type error is reported under the show-fail names with code_308 and the text "error
            // type"; for any other type it falls back to "ad_unLoaded", as do onAdErrorPlace and
            // onAdUnLoaded.
            QuickEventUtils.push(
                eventName, QuickEventUtils.getAdSceneAndShowBundle(
                    adPlace, QuickEventUtils.code_308,
                    adPlace + "_" + QuickEventUtils.code_308,
                    "(" + adPlace + "_" + QuickEventUtils.code_308 + ")error type"
                )
            )
        }

        override fun onAdErrorPlace(adPlace: String, adTypeInter: Int) {
            super.onAdErrorPlace(adPlace, adTypeInter)
            var eventName = "ad_unLoaded"
            when (adTypeInter) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_show_fail
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_show_fail
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_show_fail
                }
            }
            // This has the same shape as the type-error report, but uses code_307 and the text
            // "error place".
            QuickEventUtils.push(
                eventName, QuickEventUtils.getAdSceneAndShowBundle(
                    adPlace, QuickEventUtils.code_307,
                    adPlace + "_" + QuickEventUtils.code_307,
                    "(" + adPlace + "_" + QuickEventUtils.code_307 + ")error place"
                )
            )
        }


        override fun onAdUnLoaded(adPlace: String, adTypeInter: Int) {
            super.onAdUnLoaded(adPlace, adTypeInter)
            var eventName = "ad_unLoaded"
            when (adTypeInter) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_request_finish
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_request_finish
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_request_finish
                }
            }
            // The unit field joins "ad_unLoaded" directly to the place with no separator, so place
            // "home" gives "ad_unLoadedhome"; the platform is fixed at "admob" and the time at
            // "-1s".
            QuickEventUtils.push(
                eventName, QuickEventUtils.getAdUnitAndLoadBundle(
                    "ad_unLoaded" + adPlace
                    ,
                    "admob",
                    "-1s", QuickEventUtils.code_306,
                    QuickEventUtils.code_306 + "_no loaded"
                )
            )
        }

        override fun onAdLimited(adPlace: String, adTypeInter: Int) {
            super.onAdLimited(adPlace, adTypeInter)
            var eventName = "ad_Limited"
            when (adTypeInter) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_request
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_request
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_request
                }
            }
            // A limited ad is reported under the request names, not request_finish, with the unit
            // fixed at "ad_Limited" and no place, plus code_305.
            QuickEventUtils.push(
                eventName, QuickEventUtils.getAdUnitAndLoadBundle(
                    "ad_Limited",
                    "admob",
                    "-1s", QuickEventUtils.code_305,
                    QuickEventUtils.code_305 + "_onAdLimited"
                )
            )
        }

        override fun onAdOverdue(adModel: MyAdModel) {
            super.onAdOverdue(adModel)
            var eventName = "ad_overdue"
            when (adModel.adInfo.leixing) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_request_finish
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_request_finish
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_request_finish
                }
            }

            // An overdue ad shares the request_finish names with load success and failure, so
            // code_304 is what sets it apart. Dividing loadedTime by 1000 and calling toInt()
            // drops the fraction, so 2500 becomes "2s".
            QuickEventUtils.push(
                eventName, QuickEventUtils.getAdUnitAndLoadBundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai, (adModel.loadedTime / 1000)
                        .toInt().toString() + "s", QuickEventUtils.code_304,
                    QuickEventUtils.code_304 + "_onAdOverdue"
                )
            )
        }

        override fun onAdLoadFailed(adModel: MyAdModel) {
            super.onAdLoadFailed(adModel)
            var eventName = "ad_loadFail"
            when (adModel.adInfo.leixing) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_request_finish
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_request_finish
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_request_finish
                }
            }
            // Unlike the other load reports, this uses the ad's own loadErrorCode and joins it to
            // loadErrorMsg with "_".
            QuickEventUtils.push(
                eventName, QuickEventUtils.getAdUnitAndLoadBundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai, (adModel.loadedTime / 1000)
                        .toInt().toString() + "s", adModel.loadErrorCode,
                    adModel.loadErrorCode + "_" + adModel.loadErrorMsg
                )
            )
        }

        override fun onAdLoaded(adModel: MyAdModel) {
            super.onAdLoaded(adModel)
            var eventName = "ad_Loaded"
            when (adModel.adInfo.leixing) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_request_finish
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_request_finish
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_request_finish
                }
            }
            // A successful load gives the same time string as a failure, with code_200 and
            // "_successful".
            QuickEventUtils.push(
                eventName, QuickEventUtils.getAdUnitAndLoadBundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai, (adModel.loadedTime / 1000).toInt()
                        .toString() + "s", QuickEventUtils.code_200,
                    QuickEventUtils.code_200 + "_successful"
                )
            )
        }

        // This pushes no event and only runs the base behavior.
        override fun adHasLoaded(adModel: MyAdModel) {
            super.adHasLoaded(adModel)
        }

        override fun onAdRequest(adModel: MyAdModel) {
            super.onAdRequest(adModel)
            var eventName = "ad_request"
            when (adModel.adInfo.leixing) {
                AD_TYPE_NATIVE -> {
                    eventName = QuickEventUtils.adn_request
                }

                AD_TYPE_INTER -> {
                    eventName = QuickEventUtils.adi_request
                }

                AD_TYPE_OPEN -> {
                    eventName = QuickEventUtils.ado_request
                }
            }
            // A request uses the same unit and platform bundle as a click.
            QuickEventUtils.push(
                eventName, QuickEventUtils.getAdUnitBundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai
                )
            )
        }

        override fun onAdPaid(
            currencyCode: String,
            precisionType: Int,
            valueMicros: Long,
            adInfo: AdUnit,
            isLoadInNet: Boolean,
            adPlace: String
        ) {
            // No revenue event is pushed; the paid values only go to the base handler.
            super.onAdPaid(currencyCode, precisionType, valueMicros, adInfo, isLoadInNet, adPlace)
        }


    }
}
