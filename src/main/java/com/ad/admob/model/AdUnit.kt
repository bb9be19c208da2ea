package com.ad.admob.model

/**
 * One ad unit of a group: leixing is the ad type (AdConstants.AD_TYPE_*), pingtai the platform,
 * bianhao the unit id. xiazai and zhanshi are the unit's load and show counts from the config.
 */
class AdUnit {
    var leixing: Int = 0
    var pingtai: String = ""
    var bianhao: String = ""
    var xiazai: Int = 0
    var zhanshi: Int = 0
}
