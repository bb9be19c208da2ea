/*
 * Returns a new list of the two high-level interstitial-slot groups on each call, so callers can
 * change it freely. Both groups use SHOW_TYPE_PASS, LEVEL_HIGH and a tefwgft of 1. Each holds one
 * AdMob unit with xiazai and zhanshi set to 6.
 */
package com.ad.admob.bean

import com.ad.admob.bean.AdConstants.AD_TYPE_INTER
import com.ad.admob.bean.AdConstants.AD_TYPE_OPEN
import com.ad.admob.bean.AdConstants.LEVEL_HIGH
import com.ad.admob.bean.AdConstants.PLACEMENT_INTER_CONN
import com.ad.admob.bean.AdConstants.PLACEMENT_INTER_SPLASH
import com.ad.admob.bean.AdConstants.PLATFORM_ADMOB
import com.ad.admob.bean.AdConstants.SHOW_TYPE_PASS
import com.ad.admob.model.AdGroup
import com.ad.admob.model.AdUnit

object InterHigh {

    fun getInterHigh(): MutableList<AdGroup> {
        val adGroups = mutableListOf<AdGroup>()
        adGroups.add(AdGroup().apply {
            this.pslsweij = PLACEMENT_INTER_SPLASH
            this.fijuoewh = SHOW_TYPE_PASS
            this.ahudhs = LEVEL_HIGH
            this.tefwgft = 1
            this.msidds = arrayListOf(AdUnit().apply {
                // The splash placement is filled by an app open unit rather than an interstitial.
                this.leixing = AD_TYPE_OPEN
                this.pingtai = PLATFORM_ADMOB
                this.bianhao = "YOUR_OPEN_SPLASH_AD_UNIT_ID"
                this.xiazai = 6
                this.zhanshi = 6
            })
        })

        adGroups.add(AdGroup().apply {
            this.pslsweij = PLACEMENT_INTER_CONN
            this.fijuoewh = SHOW_TYPE_PASS
            this.ahudhs = LEVEL_HIGH
            this.tefwgft = 1
            this.msidds = arrayListOf(AdUnit().apply {
                // The connection placement keeps an interstitial unit.
                this.leixing = AD_TYPE_INTER
                this.pingtai = PLATFORM_ADMOB
                this.bianhao = "YOUR_INTER_AD_UNIT_ID"
                this.xiazai = 6
                this.zhanshi = 6
            })
        })

        return adGroups

    }

}
