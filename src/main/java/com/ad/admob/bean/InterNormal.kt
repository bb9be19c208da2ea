/*
 * Describes the normal-level interstitial group but returns a new empty list, so DefaultConfig
 * appends nothing to lwoge from here.
 */
package com.ad.admob.bean

import com.ad.admob.bean.AdConstants.AD_TYPE_INTER
import com.ad.admob.bean.AdConstants.LEVEL_NORMAL
import com.ad.admob.bean.AdConstants.PLACEMENT_INTER_NORMAL
import com.ad.admob.bean.AdConstants.PLATFORM_ADMOB
import com.ad.admob.bean.AdConstants.SHOW_TYPE_PASS
import com.ad.admob.model.AdGroup
import com.ad.admob.model.AdUnit

object InterNormal {

    fun getInterNormal(): MutableList<AdGroup> {
        val adGroups = mutableListOf<AdGroup>()
        // The group is built but not added, so the returned list stays empty.
        AdGroup().apply {
            this.pslsweij = PLACEMENT_INTER_NORMAL
            this.fijuoewh = SHOW_TYPE_PASS
            this.ahudhs = LEVEL_NORMAL
            this.tefwgft = 1
            this.msidds = arrayListOf(AdUnit().apply {
                this.leixing = AD_TYPE_INTER
                this.pingtai = PLATFORM_ADMOB
                this.bianhao = "YOUR_INTER_AD_UNIT_ID"
                // Unlike the high-level groups, xiazai and zhanshi are 0 here.
                this.xiazai = 0
                this.zhanshi = 0
            })
        }

        return adGroups
    }

}
