package com.ad.admob.model

/**
 * A group of units for one placement: pslsweij is the placement name, fijuoewh the show type,
 * ahudhs the level (AdConstants.LEVEL_*), tefwgft the group's weight and msidds its units.
 */
class AdGroup {
    var pslsweij: String = ""
    var fijuoewh: Int = 0
    var ahudhs: String = ""
    var tefwgft: Int = 0
    var msidds: MutableList<AdUnit> = arrayListOf()
}
