package com.quick.quick_base

object QuickConstant {

    const val organic = "organic"
    const val no_organic = "no_organic"
    const val old_user = "old_user"
    const val new_user = "new_user"

    /**
     * QuickBSActivity and App use this as the SharedPreferences file name for QuickBSData.
     */
    const val DATA_KEY = "com.quick.v05_orangevpn"

}
