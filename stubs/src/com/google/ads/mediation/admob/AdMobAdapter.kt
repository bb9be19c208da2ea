// Stand-in for the AdMob mediation adapter class (the SDK is not available here); requests use it
// only as the key of their network extras.
package com.google.ads.mediation.admob

class AdMobAdapter
