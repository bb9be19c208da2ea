/*
 * Returns a fresh list of two high-level native groups, one for the main placement and one for the
 * connection placement, each holding a single AdMob native unit. The settings match InterHigh:
 * SHOW_TYPE_PASS, LEVEL_HIGH, tefwgft 1, and 6 for both xiazai and zhanshi.
 */
package com.ad.admob.bean

import com.ad.admob.bean.AdConstants.AD_TYPE_NATIVE
import com.ad.admob.bean.AdConstants.LEVEL_HIGH
import com.ad.admob.bean.AdConstants.PLACEMENT_NATIVE_CONN
import com.ad.admob.bean.AdConstants.PLACEMENT_NATIVE_MAIN
import com.ad.admob.bean.AdConstants.PLATFORM_ADMOB
import com.ad.admob.bean.AdConstants.SHOW_TYPE_PASS
import com.ad.admob.model.AdGroup
import com.ad.admob.model.AdUnit

object NativeHigh {

    fun getNativeHigh(): MutableList<AdGroup> {
        val adGroups = mutableListOf<AdGroup>()
        adGroups.add(AdGroup().apply {
            this.pslsweij = PLACEMENT_NATIVE_MAIN
            this.fijuoewh = SHOW_TYPE_PASS
            this.ahudhs = LEVEL_HIGH
            this.tefwgft = 1

            this.msidds = arrayListOf(AdUnit().apply {
                this.leixing = AD_TYPE_NATIVE
                this.pingtai = PLATFORM_ADMOB
                this.bianhao = "YOUR_NATIVE_MAIN_AD_UNIT_ID"
                this.xiazai = 6
                this.zhanshi = 6
            })
        })

        adGroups.add(AdGroup().apply {
            // Differs from the main group only in placement and bianhao.
            this.pslsweij = PLACEMENT_NATIVE_CONN
            this.fijuoewh = SHOW_TYPE_PASS
            this.ahudhs = LEVEL_HIGH
            this.tefwgft = 1

            this.msidds = arrayListOf(AdUnit().apply {
                this.leixing = AD_TYPE_NATIVE
                this.pingtai = PLATFORM_ADMOB
                this.bianhao = "YOUR_NATIVE_CONNECTION_AD_UNIT_ID"
                this.xiazai = 6
                this.zhanshi = 6
            })
        })

        return adGroups
    }

}
