package com.ad.admob.model

/**
 * The whole ad config, stored as JSON. ebylr and lwoge hold the high and normal full-screen
 * groups, wmzul and jnr the high and normal native groups, zcleb a value per ad place.
 */
class AdConfig {
    var ebylr: MutableList<AdGroup> = mutableListOf()
    var lwoge: MutableList<AdGroup> = mutableListOf()
    var wmzul: MutableList<AdGroup> = mutableListOf()
    var jnr: MutableList<AdGroup> = mutableListOf()
    var zcleb: MutableMap<String, String> = mutableMapOf()
}
