/*
 * Describes the normal-level native group but returns a new empty list, so DefaultConfig appends
 * nothing to jnr from here.
 */
package com.ad.admob.bean

import com.ad.admob.bean.AdConstants.AD_TYPE_NATIVE
import com.ad.admob.bean.AdConstants.LEVEL_NORMAL
import com.ad.admob.bean.AdConstants.PLACEMENT_NATIVE_NORMAL
import com.ad.admob.bean.AdConstants.PLATFORM_ADMOB
import com.ad.admob.bean.AdConstants.SHOW_TYPE_PASS
import com.ad.admob.model.AdGroup
import com.ad.admob.model.AdUnit

object NativeNormal {

    fun getNativeNormal(): MutableList<AdGroup> {
        val adGroups = mutableListOf<AdGroup>()
        // The group is built but not added, so the returned list stays empty.
        AdGroup().apply {
            this.pslsweij = PLACEMENT_NATIVE_NORMAL
            this.fijuoewh = SHOW_TYPE_PASS
            this.ahudhs = LEVEL_NORMAL
            this.tefwgft = 1
            this.msidds = arrayListOf(AdUnit().apply {
                this.leixing = AD_TYPE_NATIVE
                this.pingtai = PLATFORM_ADMOB
                // Reuses the same bianhao string as the main native group in NativeHigh. Unlike
                // the high-level groups, xiazai and zhanshi are 0.
                this.bianhao = "YOUR_NATIVE_MAIN_AD_UNIT_ID"
                this.xiazai = 0
                this.zhanshi = 0
            })
        }

        return adGroups
    }

}
